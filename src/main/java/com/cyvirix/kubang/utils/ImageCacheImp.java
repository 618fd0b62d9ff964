package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCacheImp implements com.android.volley.toolbox.ImageLoader.ImageCache
{
	private BitmapLruCache cache;

	@Override
	public Bitmap getBitmap(String url)
	{
		return (Bitmap) cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}

	public static class BitmapLruCache extends LruCache
	{
		@Override
		protected void entryRemoved(boolean flag, Object obj, Object obj1, Object obj2)
		{
			onEntryEvicted(flag, (String)obj, (Bitmap)obj1, (Bitmap)obj2);
		}

		@Override
		protected int sizeOf(Object obj, Object obj1)
		{
			return bitmapSize((String)obj, (Bitmap)obj1);
		}

		protected int bitmapSize(String s, Bitmap bitmap)
		{
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		protected void onEntryEvicted(boolean flag, String s, Bitmap bitmap, Bitmap bitmap1)
		{
			super.entryRemoved(flag, s, bitmap, bitmap1);
		}

		protected BitmapLruCache()
		{
			super(0);
		}
	}
}
