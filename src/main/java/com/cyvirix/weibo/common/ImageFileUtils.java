package com.cyvirix.weibo.common;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件工具
 */
public class ImageFileUtils {

	/**
	 * 只读取图片头，返回{宽, 高}；读不出时返回null
	 */
	public static int[] getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) return null;
		return new int[] { options.outWidth, options.outHeight };
	}

	/**
	 * 网络图片在缓存目录下的本地文件路径(以地址的hash命名)
	 */
	public static String getCachePath(Context context, String url) {
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		String name = Integer.toHexString(url.hashCode()) + (GifUtils.isGif(url) ? ".gif" : "");
		return new File(dir, name).getAbsolutePath();
	}
}
