package com.cyvirix.chat.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Chat settings kept in the default shared preferences: login state and the message notification
 * switches of the settings page.
 */
public class ChatSdkHelper {

	private static ChatSdkHelper instance = null;

	private final SharedPreferences prefs;

	private ChatSdkHelper(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	/**
	 * Called by PrefsConfig before any getInstance.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ChatSdkHelper(context);
		}
	}

	public static ChatSdkHelper getInstance() {
		return instance;
	}

	/**
	 * Logged in once a user name and password are stored (PrefsConfig keys "username" and "pwd").
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(prefs.getString("username", null))
				&& !TextUtils.isEmpty(prefs.getString("pwd", null));
	}

	public boolean isPushEnabled() {
		return isNotificationEnabled();
	}

	public boolean isNotificationEnabled() {
		return prefs.getBoolean("chat_notification", true);
	}

	public void setNotificationEnabled(boolean enabled) {
		prefs.edit().putBoolean("chat_notification", enabled).commit();
	}

	public boolean isNotificationContentsEnabled() {
		return prefs.getBoolean("chat_notification_contents", true);
	}

	public void setNotificationContentsEnabled(boolean enabled) {
		prefs.edit().putBoolean("chat_notification_contents", enabled).commit();
	}

	/**
	 * Whether a notification shows the message text: the settings page's contents switch.
	 */
	public boolean isShowMessageContent() {
		return isNotificationContentsEnabled();
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("chat_sound", true);
	}

	public void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("chat_sound", enabled).commit();
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("chat_vibrate", true);
	}

	public void setVibrateEnabled(boolean enabled) {
		prefs.edit().putBoolean("chat_vibrate", enabled).commit();
	}
}
