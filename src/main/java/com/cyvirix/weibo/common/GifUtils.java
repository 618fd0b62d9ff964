package com.cyvirix.weibo.common;

/**
 * 按文件名/地址后缀判断是否为gif图片
 */
public class GifUtils {

	public static boolean isGif(String path) {
		if (path == null) return false;
		String name = path.toLowerCase();
		int queryStart = name.indexOf('?');
		if (queryStart >= 0) name = name.substring(0, queryStart);
		return name.endsWith(".gif");
	}
}
