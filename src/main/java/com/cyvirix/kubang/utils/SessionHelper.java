package com.cyvirix.kubang.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvirix.kubang.prefs.AppPrefs;

/** The device session: valid once the device id (IMEI pref) is set up. */
public class SessionHelper {

	public static boolean isSessionValid(Context context) {
		return !TextUtils.isEmpty(AppPrefs.getImei());
	}

	public static void initSession(Context context) {
		AppUtils.ensureImei(context);
		AppUtils.ensurePhoneInfo(context);
	}
}
