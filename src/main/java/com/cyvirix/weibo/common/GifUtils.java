package com.cyvirix.weibo.common;

/**
 * 按文件名/地址后缀判断是否为gif图片
 */
public class GifUtils {

	public static boolean isGif(String path) {
		if (path == null) return false;
		String p = path.toLowerCase();
		int q = p.indexOf('?');
		if (q >= 0) p = p.substring(0, q);
		return p.endsWith(".gif");
	}
}
