package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;

public class ImageCacheImp implements com.android.volley.toolbox.ImageLoader.ImageCache
{
	private ImageCacheImp$BitmapLruCache cache;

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

}
