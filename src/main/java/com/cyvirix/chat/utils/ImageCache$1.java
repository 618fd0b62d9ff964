package com.cyvirix.chat.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ImageCache$1 extends LruCache {
	final ImageCache imageCache;
	
	ImageCache$1(ImageCache imagecache, int i)
	{
		super(i);
		imageCache = imagecache;
	}

	@Override
	protected int sizeOf(Object obj, Object obj1)
	{
		return sizeOfBitmap((String)obj, (Bitmap)obj1);
	}

	protected int sizeOfBitmap(String s, Bitmap bitmap)
	{
		// Each entry is weighed by its pixel bytes, so the cache capacity counts bytes rather than
		// entries.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
