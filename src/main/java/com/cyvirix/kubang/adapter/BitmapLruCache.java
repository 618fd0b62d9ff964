/*
 * An LruCache of Bitmaps keyed by String, whose capacity is one eighth of the VM's maximum heap
 * and is counted in bytes because sizeOf returns each bitmap's byte count.
 */
package com.cyvirix.kubang.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**缓存Bitmap，按Bitmap的字节数计算大小
 */

public class BitmapLruCache extends LruCache<String, Bitmap> {
	/**
	 * 返回bitmap的字节数。
	 * 
	 * @param key 图片的key
	 * @param bitmap
	 * @return 图片的大小
	 */

	protected int byteSize(String key, Bitmap bitmap) {

		return bitmap.getByteCount();
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Entries are weighed through byteSize, so a subclass can change the measure by overriding
		// that one method.
		return byteSize(key, bitmap);

	}

	protected BitmapLruCache() {

		// Capacity is a byte budget. For example, a 256 MB maxMemory gives 33554432 bytes (32 MB)
		// before the least recently used entries are evicted.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}
}
