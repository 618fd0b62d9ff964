/*
 * Process-wide bitmap cache keyed by file path, created lazily by a synchronized getInstance. Its
 * limit is one eighth of the VM's maximum heap in KB. Each entry is weighed by its byte count in
 * KB, so least recently used bitmaps are evicted once the total passes that limit.
 */
package com.cyvirix.chat.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {
	private static ImageCache instance = null;
	private LruCache<String, Bitmap> cache = null;

	private ImageCache() {

		// With a 64 MB heap limit, this is 67108864 / 1024 / 8 = 8192, counted in KB to match
		// sizeOf.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);// 最大内存的八分之一
		cache = new LruCache<String, Bitmap>(maxMemory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public synchronized static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
	/**
	 * 可能会删除老的数据
	 */
	public Bitmap putBitmap(String path,Bitmap bm){
		// Returns the bitmap previously stored under path, or null.
		return cache.put(path, bm);
	}
	/**
	 * 取出bitmap
	 */
	public Bitmap getBitmap(String path){
		return cache.get(path);
	}

	/**
	 * Weighs entries in bytes (rowBytes times height), unlike the KB units of the cache built in
	 * the constructor.
	 */
	static class ByteSizedLruCache extends LruCache {
		final ImageCache imageCache;
	
		ByteSizedLruCache(ImageCache imagecache, int maxSize)
		{
			super(maxSize);
			imageCache = imagecache;
		}

		@Override
		protected int sizeOf(Object key, Object value)
		{
			return sizeOfBitmap((String)key, (Bitmap)value);
		}

		protected int sizeOfBitmap(String key, Bitmap bitmap)
		{
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
}
