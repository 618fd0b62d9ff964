package com.cyvirix.kubang.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folders and other directories.
 */
public class CacheUtils {

	public static void clearAppCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	public static void clearExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	public static void deleteDirectory(String path) {
		File dir = new File(path);
		deleteContents(dir);
		dir.delete();
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
