/*
 * Process-wide bitmap cache keyed by string that holds bitmaps through soft references, letting
 * the garbage collector reclaim them under memory pressure. Each reference is registered with a
 * shared queue, and recycleCleared drains that queue to drop table entries the collector has
 * cleared.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
	/**
	 * Volatile so the double-checked lazy creation in getInstance publishes a fully built object.
	 */
	private static volatile BitmapCache instance;
	private static final Object lock = new Object();
	private Hashtable<String,SoftReference<Bitmap>> cache;
	private ReferenceQueue<Bitmap> refQueue;
	public BitmapCache(){
		refQueue = new ReferenceQueue<Bitmap>();
		cache = new Hashtable<String, SoftReference<Bitmap>>();
	}
	
	public static BitmapCache getInstance(){
		if(instance == null){
			synchronized (lock) {
				if(instance == null){
					instance = new BitmapCache();
				}
			}
		}
		
		return instance;
	}
	
	public void put(String key,Bitmap value){
		// Null keys share the single "default" slot, and a later put for the same key replaces the
		// earlier entry.
		if(key == null){
			key = "default";
		}
		try {
			SoftReference<Bitmap> old = cache.put(key, new BitmapCacheEntry(this, value, refQueue, key));
			if(old != null && old.get() != null){
				Bitmap oldBitmap = old.get();
				oldBitmap.equals(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Bitmap get2(String key){
		Bitmap result = null;
		if(key != null && cache.containsKey(key)){
			result = cache.get(key).get();
			// A cleared or recycled bitmap counts as a miss: its entry is removed and the caller
			// gets null.
			if(result == null || result.isRecycled()){
				cache.remove(key);
				result = null;
			}
		} 
		return result;
	}
	
	/**
	 * <b>recycle any bitmaps that can be recycled</b>
	 */
	public void recycleCleared(){
		BitmapCacheEntry entry = null;
		Bitmap bitmap = null;
		while ((entry = (BitmapCacheEntry)refQueue.poll()) != null) {
			bitmap = entry.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			cache.remove(entry.key);
		}
	}
}
