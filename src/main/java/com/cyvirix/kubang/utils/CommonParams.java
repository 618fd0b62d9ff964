/*
 * HashMap pre-filled with the request fields shared by API calls: user id, uuid from
 * AppPrefs.getImei, returnType "json", callType "android" and the app version name.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.HashMap;

public class CommonParams extends HashMap<String, String> {
	/**
	 * Fixes the serialization id, because HashMap is Serializable.
	 */
	private static final long serialVersionUID = -7713827699269302948L;

	public CommonParams() {
		put("userId", AppPrefs.getUserId());
		put("uuid", AppPrefs.getImei());
		put("returnType", "json");
		put("callType", "android");
		put("appV", AppUtils.getVersionName(KzhuoApplication.getInstance()));
	}
}
