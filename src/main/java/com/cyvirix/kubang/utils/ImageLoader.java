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
	
	public static Bitmap loadLocalBitmap(String network_url_base64){
		Bitmap mBitmap=null;
		String path=StorageUtils.downloadDir+network_url_base64;
		try {
			mBitmap=BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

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
	
	public static boolean isCached(String url)
	{
		boolean rst=false;
		if(url!=null&&url.length()>=1)
		{
			try
			{
				String fileName=url.substring(url.lastIndexOf('/')+1);
				rst=fileExists(StorageUtils.withKzhuoSuffix(fileName));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return rst;
	}
	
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
	public static ImageLoadTask displayDrawable(String url, ImageView v,Drawable fallback)	{
		return displayDrawableWithCallback(url,v,fallback,new ViewDrawableCallback(v,fallback));
	}
	public static ImageLoadTask displayResource(String url, ImageView v,int resId)	{
		return displayResourceWithCallback(url,v,resId,new ViewResizedCallback(v,url,resId));
	}

	public static ImageLoadTask displayWithFallback(String url, ImageView v,int resId)	{
		return displayResourceWithCallback(url,v,resId,new ViewFallbackCallback(v,resId));
	}
	 
	public static ImageLoadTask displayDrawableWithCallback(String url, ImageView v,Drawable fallback, ImageLoadCallback callback)	{
		ImageLoadTask task = null;
		try
		{
			if (url != null && !"".equals(url))
			{
				if(v!=null)
				{
					v.setTag(url);
					v.setImageDrawable(fallback);
				}
				Bitmap b = BitmapCache.getInstance().get2(url);
				if (b != null && callback != null)
				{
					callback.onImageLoaded(b,url,callback.buildPlaceholder(b,url));
					return task;
				}
				String fileName=url.substring(url.lastIndexOf('/')+1);
				if(fileExists(StorageUtils.withKzhuoSuffix(fileName)))
				{
					b=loadLocalBitmap(StorageUtils.withKzhuoSuffix(fileName));
					BitmapCache.getInstance().put(url,b);
					if(callback!=null)
					{
						callback.onImageLoaded(b,url,callback.buildPlaceholder(b,url));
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
				if(v!=null && fallback!=null)
				{
					v.setImageDrawable(fallback);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return task;
	}

	public static ImageLoadTask displayResourceWithCallback(String url, ImageView v,int resId, ImageLoadCallback callback)	{
		ImageLoadTask task = null;
		try
		{
			if (url != null && !"".equals(url))
			{
				if(v!=null)
				{
					v.setTag(url);
					if(resId>0)
					{
						v.setImageResource(resId);
					}
				}
				Bitmap b = BitmapCache.getInstance().get2(url);
				if (b != null && callback != null)
				{
					callback.onImageLoaded(b,url,callback.buildPlaceholder(b,url));
					return task;
				}
				String fileName=url.substring(url.lastIndexOf('/')+1);
				if(fileExists(StorageUtils.withKzhuoSuffix(fileName)))
				{
					b=loadLocalBitmap(StorageUtils.withKzhuoSuffix(fileName));
					BitmapCache.getInstance().put(url,b);
					if(callback!=null)
					{
						callback.onImageLoaded(b,url,callback.buildPlaceholder(b,url));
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
				if(v!=null)
				{
					if(resId>0)
					{
						v.setImageResource(resId);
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
