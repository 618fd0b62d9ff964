package com.cyvirix.kubang.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyvirix.kubang.prefs.AppPrefs;

/** Push settings: the manifest meta-data (api key) and whether push was started / bound. */
public class PushConfig {

	/** A meta-data value of the application, or null. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getMetaValue(Context context, String key) {
		return getMetaData(context, key);
	}

	public static String readConfig(Context context, String key) {
		return getMetaData(context, key);
	}

	public static boolean isPushStarted(Context context) {
		return AppPrefs.getBoolean(context, "push_started", false);
	}

	public static void setPushStarted(Context context, boolean started) {
		AppPrefs.putBoolean(context, "push_started", started);
	}

	public static void setPushBound(Context context, boolean bound) {
		AppPrefs.putBoolean(context, "push_bound", bound);
	}
}
