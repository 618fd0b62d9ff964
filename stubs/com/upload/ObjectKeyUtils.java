// Stand-in for the app's upload helper library: unique object keys "<image|video>/<yyyyMMdd>/<uuid><extension>".
package com.upload;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ObjectKeyUtils {
	public static String getImageObjectKey(String path) { return key("image", path); }

	public static String getVideoObjectKey(String path) { return key("video", path); }

	private static String key(String kind, String path) {
		String ext = "";
		if (path != null) {
			int dot = path.lastIndexOf('.'), slash = path.lastIndexOf('/');
			if (dot > slash) ext = path.substring(dot).toLowerCase(Locale.US);
		}
		return kind + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/"
				+ UUID.randomUUID().toString().replace("-", "") + ext;
	}
}
