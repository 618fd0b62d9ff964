/*
 * Soft reference to a cached bitmap that also carries its key, so BitmapCache can remove the
 * matching table entry when it polls this reference off the queue.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class BitmapCacheEntry extends SoftReference<Bitmap> {

	final BitmapCache owner;
	String key;

	public BitmapCacheEntry(BitmapCache owner, Bitmap bitmap, ReferenceQueue queue,
			String key) {
		super(bitmap, queue);
		this.owner = owner;
		this.key = key;
	}
}
