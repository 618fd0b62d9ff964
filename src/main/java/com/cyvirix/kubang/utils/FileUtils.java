/*
 * Deletes the app's private data directory and caller-given paths by depth-first removal, children
 * before their directory.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
	public static void clearAppData(Context ctx) {
		File appData = new File("/data/data/" + ctx.getPackageName());
		deleteRecursively(appData);
	}
	
	public static void deleteFile(String path){
		File file = new File(path);
		deleteRecursively(file);
	}
	
	public static void clearAppDataAndPaths(Context context,String...paths) {
		try {
			clearAppData(context);
			// Null varargs are skipped; an exception in any step ends the remaining deletions.
			if (paths != null) {
				for (String p : paths) {
					deleteFile(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deleteRecursively(File src) {
		// Any file or directory named "lib" is skipped at every depth, and its parent directories
		// then stay because a non-empty directory cannot be deleted.
		if (src != null && src.exists() && !"lib".equals(src.getName())) { // 保留lib目录
			if (!src.isDirectory()) {
				src.delete();
			} else {
				File[] children = src.listFiles();
				for (File item : children) {
					deleteRecursively(item);
				}
				src.delete();
			}
		}
	}


}
