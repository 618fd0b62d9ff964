/*
 * Adapts Volley's ImageCache interface to an in-memory LRU of bitmaps keyed by URL, whose budget
 * is counted in bytes.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCacheImp implements com.android.volley.toolbox.ImageLoader.ImageCache
{
	/**
	 * Each ImageCacheImp owns its own cache and byte budget.
	 */
	private BitmapLruCache cache = new BitmapLruCache();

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
		protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
		{
			onEntryEvicted(evicted, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
		}

		@Override
		protected int sizeOf(Object key, Object value)
		{
			return bitmapSize((String)key, (Bitmap)value);
		}

		protected int bitmapSize(String key, Bitmap bitmap)
		{
			// Size in bytes is row bytes times height; for example, a 100×100 ARGB_8888 bitmap is
			// 400 × 100 = 40,000 bytes, the same unit as the constructor's budget.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		protected void onEntryEvicted(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap)
		{
			// Default hook behaviour; subclasses can override onEntryEvicted to react to removals.
			super.entryRemoved(evicted, key, oldBitmap, newBitmap);
		}

		protected BitmapLruCache()
		{
			// The budget is one eighth of the VM's maximum heap; for example, a 64 MB heap gives
			// an 8 MB cache.
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}
	}
}
