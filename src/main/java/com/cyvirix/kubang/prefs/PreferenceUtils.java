package com.cyvirix.kubang.prefs;


import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.UserInfo;

/** Older name of AppPrefs kept by some screens, with the older member names. */
public class PreferenceUtils extends AppPrefs {

	public static PreferenceUtils getInstance() {
		return new PreferenceUtils();
	}

	public static boolean isLogined() {
		return isLoggedIn();
	}

	public static String getHxId() {
		return getHxUserId();
	}

	public static UserInfo getUserInfo() {
		return loadUser();
	}

	public String getSignature() {
		return getStringDefault(KzhuoApplication.getInstance(), "user_signature");
	}

	public String getLikeToEat() {
		return getStringDefault(KzhuoApplication.getInstance(), "user_like_to_eat");
	}

	public String getZhiYe() {
		return getStringDefault(KzhuoApplication.getInstance(), "user_zhi_ye");
	}
}
