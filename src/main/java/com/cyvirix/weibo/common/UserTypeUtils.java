package com.cyvirix.weibo.common;

import android.content.Context;

import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * 当前登录用户的用户类型(登录时保存在AppPrefs的"userType")
 */
public class UserTypeUtils {

	public static String getUserType(Context context) {
		return AppPrefs.getStringDefault(context, "userType");
	}
}
