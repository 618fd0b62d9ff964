/*
 * Loads images into ImageViews through three tiers. The first is the in-memory BitmapCache. The
 * second is files under StorageUtils.downloadDir, named from the URL's last path segment passed
 * through withKzhuoSuffix. The third hands the URL to an ImageLoadTask running on a shared thread
 * pool. Display methods tag the view with the URL and show a placeholder first; callbacks compare
 * that tag so a reused view ignores stale results. Static helpers also rewrite Aliyun OSS URLs to
 * request recompressed or resized images, and can strip that suffix again.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {
	 
	/**
	 * Shared by every display call; on API 11 and later, at most 7 loads run at once.
	 */
	public static Executor threadPool=Executors.newFixedThreadPool(7);
 
	
	public static String resizeUrl(String url, int quality)	{
		if(url!=null)
		{
			if(url.contains("oss-cn-beijing.aliyuncs.com"))
			{
				url=url.replaceFirst("oss","img");
			}
			if(url.startsWith("http://imgs.example")||url.contains("img-cn-beijing.aliyuncs.com"))
			{
				url=url+"@"+quality+"Q.jpeg";
			}
		}
		return url;
	}
	
	public static String resizeUrlWithSize(String url, int w,int h,int quality)	{
		// URLs that already contain "@" are returned untouched, so they are not suffixed twice.
		// With w=200, h=100 and quality 75, the suffix is "@200w_100h_75Q.jpeg".
		if(url!=null&&!url.contains("@"))
		{
			if(url.contains("oss-cn-beijing.aliyuncs.com"))
			{
				url=url.replaceFirst("oss","img");
			}
			if(url.startsWith("http://imgs.example")||url.contains("img-cn-beijing.aliyuncs.com"))
			{
				url=url+"@"+w+"w_"+h+"h_"+quality+"Q.jpeg";
			}
		}
		return url;
	}
	
	public static String stripResizeSuffix(String url) {
		if(url!=null && url.contains("cn-beijing.aliyuncs.com") && 
				url.contains("@") ) {
			return url.substring(0,url.indexOf("@"));
		}
		return url;
	}
	
	public static Bitmap loadLocalBitmap(String fileName){
		Bitmap bitmap=null;
		String path=StorageUtils.downloadDir+fileName;
		try {
			bitmap=BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * On a memory miss, or when the cached bitmap is recycled, decodes the disk copy and stores it
	 * in memory. Returns null when neither tier has the image.
	 */
	public static Bitmap loadCachedBitmap(String url)
	{
		Bitmap bitmap = null;
		if(url!=null)
		{
			try
			{
				bitmap = BitmapCache.getInstance().get2(url);
				
				if(bitmap == null || bitmap.isRecycled())
				{
					// The file name is the text after the last '/', so two URLs that end in the
					// same segment share one disk file.
					String fileName=url.substring(url.lastIndexOf('/')+1);
					if(fileExists(StorageUtils.withKzhuoSuffix(fileName)))
					{
						bitmap=loadLocalBitmap(StorageUtils.withKzhuoSuffix(fileName));
						BitmapCache.getInstance().put(url,bitmap);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Writes under the same name that isCached and loadCachedBitmap look up; an IOException is
	 * only printed.
	 */
	public static void saveBitmap(String url, Bitmap bitmap) 
	{
		if(url!=null&&bitmap!=null)
		{
			try 
			{
				String fileName=url.substring(url.lastIndexOf('/')+1);
				StorageUtils.saveBitmap(StorageUtils.withKzhuoSuffix(fileName),bitmap);
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	public static boolean fileExists(String fileName) {
		return StorageUtils.downloadFileExists(fileName);
	}
	
	/**
	 * Checks the disk file only, not the memory cache; null or empty URLs count as not cached.
	 */
	public static boolean isCached(String url)
	{
		boolean cached=false;
		if(url!=null&&url.length()>=1)
		{
			try
			{
				String fileName=url.substring(url.lastIndexOf('/')+1);
				cached=fileExists(StorageUtils.withKzhuoSuffix(fileName));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return cached;
	}
	
	/**
	 * Builds the same path as cachePath, but returns null for a null URL, where cachePath would
	 * throw.
	 */
	public static String localPath(String url)
	{
		if(url==null)
		{
			return null;
		}
		String fileName=url.substring(url.lastIndexOf('/')+1);
		return StorageUtils.downloadDir+StorageUtils.withKzhuoSuffix(fileName);
	}

	/**
	 * 使用cache
	 */
	public static ImageLoadTask displayDrawable(String url, ImageView imageView,Drawable fallback)	{
		return displayDrawableWithCallback(url,imageView,fallback,new ViewDrawableCallback(imageView,fallback));
	}
	public static ImageLoadTask displayResource(String url, ImageView imageView,int resId)	{
		return displayResourceWithCallback(url,imageView,resId,new ViewResizedCallback(imageView,url,resId));
	}

	public static ImageLoadTask displayWithFallback(String url, ImageView imageView,int resId)	{
		return displayResourceWithCallback(url,imageView,resId,new ViewFallbackCallback(imageView,resId));
	}
	 
	/**
	 * Order of work: tag the view, show the fallback, then try memory, disk and finally network.
	 * Memory and disk hits call the callback synchronously, and the disk decode runs on the
	 * calling thread. Returns null unless a network task was started.
	 */
	public static ImageLoadTask displayDrawableWithCallback(String url, ImageView imageView,Drawable fallback, ImageLoadCallback callback)	{
		ImageLoadTask task = null;
		try
		{
			if (url != null && !"".equals(url))
			{
				if(imageView!=null)
				{
					imageView.setTag(url);
					imageView.setImageDrawable(fallback);
				}
				Bitmap bitmap = BitmapCache.getInstance().get2(url);
				// A memory hit with no callback falls through to the disk check.
				if (bitmap != null && callback != null)
				{
					callback.onImageLoaded(bitmap,url,callback.buildPlaceholder(bitmap,url));
					return task;
				}
				String fileName=url.substring(url.lastIndexOf('/')+1);
				if(fileExists(StorageUtils.withKzhuoSuffix(fileName)))
				{
					bitmap=loadLocalBitmap(StorageUtils.withKzhuoSuffix(fileName));
					BitmapCache.getInstance().put(url,bitmap);
					if(callback!=null)
					{
						callback.onImageLoaded(bitmap,url,callback.buildPlaceholder(bitmap,url));
					}
					return task;
				}
				task=new ImageLoadTask(callback);
				// Below API 11, execute() is used, so the task does not run on threadPool.
				if (Build.VERSION.SDK_INT >= 11)
					task.executeOnExecutor(threadPool, url);
				else
					task.execute(url);
			} 
			else
			{
				if(imageView!=null && fallback!=null)
				{
					imageView.setImageDrawable(fallback);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Same flow as displayDrawableWithCallback, but the placeholder is a resource, applied only
	 * when resId is above 0. This method also catches OutOfMemoryError.
	 */
	public static ImageLoadTask displayResourceWithCallback(String url, ImageView imageView,int resId, ImageLoadCallback callback)	{
		ImageLoadTask task = null;
		try
		{
			if (url != null && !"".equals(url))
			{
				if(imageView!=null)
				{
					imageView.setTag(url);
					if(resId>0)
					{
						imageView.setImageResource(resId);
					}
				}
				Bitmap bitmap = BitmapCache.getInstance().get2(url);
				if (bitmap != null && callback != null)
				{
					callback.onImageLoaded(bitmap,url,callback.buildPlaceholder(bitmap,url));
					return task;
				}
				String fileName=url.substring(url.lastIndexOf('/')+1);
				if(fileExists(StorageUtils.withKzhuoSuffix(fileName)))
				{
					bitmap=loadLocalBitmap(StorageUtils.withKzhuoSuffix(fileName));
					BitmapCache.getInstance().put(url,bitmap);
					if(callback!=null)
					{
						callback.onImageLoaded(bitmap,url,callback.buildPlaceholder(bitmap,url));
					}
					return task;
				}
				task=new ImageLoadTask(callback);
				if (Build.VERSION.SDK_INT >= 11)
					task.executeOnExecutor(threadPool, url);
				else
					task.execute(url);
			} 
			else
			{
				if(imageView!=null)
				{
					if(resId>0)
					{
						imageView.setImageResource(resId);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			LogUtils.log("loadImageByUrlWithCache  OOM =="+url);
			e.printStackTrace();
		}
		return task;
	}
	
	static String cachePath(String url)
	{
		String fileName=url.substring(url.lastIndexOf('/')+1);
		return StorageUtils.downloadDir+StorageUtils.withKzhuoSuffix(fileName);
	}
	
	/**
	 * Returns null for any status other than 200 or for an undecodable body; the connection is
	 * disconnected on every path. A malformed URL is logged and rethrown.
	 */
	public static Bitmap downloadBitmap(String url) throws IOException
	{
		URL imageUrl = null;
		try{
			imageUrl = new URL(url);
		}catch(Exception ex){
			LogUtils.log("jdoe","url="+url);
			throw ex;
		}
		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		Bitmap bitmap=null;
		try {
		if(conn.getResponseCode()==200){
			conn.getInputStream();
		InputStream is = conn.getInputStream();
		try {
		BufferedInputStream bis = new BufferedInputStream(is);
		bitmap = BitmapFactory.decodeStream(bis);
		bis.close();
		} finally {
		is.close();
		}
		}
		} finally {
			conn.disconnect();
		}

		 
		
		return bitmap;
	}
 
}
