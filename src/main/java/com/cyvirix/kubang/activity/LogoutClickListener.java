/*
 * Handles the logout confirmation on the settings screen. It closes the dialog, resets local login
 * state, sends the server logout through exitRequest, logs out of chat and relaunches the main
 * activity in logout mode.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;

class LogoutClickListener implements View.OnClickListener {

	LogoutClickListener(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onClick(View v) {
		// logout
		activity.dismissCommonDialog();
		// sig and userId are read before setLoginStatus runs, so exitRequest receives the values
		// that were stored at click time.
		String sig = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_sig");
		String userId = AppPrefs.getStringDefault(activity, "user_userId");
		AppPrefs.putString(activity, "cyvirix_card_id", "");
		AppPrefs.putBoolean(activity,"REFRESH_WHERE_EAT_PERSONAL_FLAG",true);
		AppPrefs.setLoginStatus(false, null);
		activity.exitRequest(userId, sig);
		// Logs out of the chat before the main screen is relaunched.
		HxChatHelper.getInstance().logout(null);
		Intent intent = KzhuoMainActivity.getLaunchIntent(
				activity, KzhuoMainActivity.MODE_LOGOUT);
		activity.startActivity(intent);
	}
	
	final SettingActivity activity;
}
