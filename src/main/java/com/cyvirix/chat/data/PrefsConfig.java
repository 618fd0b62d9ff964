/*
 * Implements BaseConfig by taking login and push state from the chat SDK helper and keeping
 * username and password in the app's default shared preferences. The constructor passes its
 * context to ChatSdkHelper.init, and the login and push queries then read through
 * ChatSdkHelper.getInstance.
 */
package com.cyvirix.chat.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyvirix.chat.helper.ChatSdkHelper;

public class PrefsConfig extends BaseConfig {

	protected Context context = null;
	
	public PrefsConfig(Context context) {
		this.context = context;
		ChatSdkHelper.init(this.context);
	}

	@Override
	public boolean isLoggedIn() {
		return ChatSdkHelper.getInstance().isLoggedIn();
	}

	@Override
	public boolean isPushEnabled() {
		return ChatSdkHelper.getInstance().isPushEnabled();
	}

	@Override
	public boolean saveUsername(String username) {
		// commit writes synchronously and returns whether the write succeeded; getUsername reads
		// the same "username" key and gives null before any save.
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("username", username).commit();
	}

	@Override
	public String getUsername() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("username", null);
	}

	@Override
	public boolean savePassword(String password) {
		// Stored under the "pwd" key, which getPassword reads back, giving null before any save.
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pwd", password).commit();
	}

	@Override
	public String getPassword() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("pwd", null);
	}

	@Override
	public String getPackageName() {
		return "com.cyvirix.kubang";
	}

}
