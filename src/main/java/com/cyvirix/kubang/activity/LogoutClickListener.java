package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.EMCallBack;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * Confirm button of the logout dialog.
 */
class LogoutClickListener implements View.OnClickListener {

	LogoutClickListener(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onClick(View v) {
		// logout
		activity.dismissCommonDialog();
		// Read before login status is cleared, because exitRequest receives them as (userId, sig).
		String s = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_sig");
		String s1 = AppPrefs.getStringDefault(activity, "user_userId");
		AppPrefs.putString(activity, "cyvirix_card_id", "");
		AppPrefs.putBoolean(activity,"REFRESH_WHERE_EAT_PERSONAL_FLAG",true);
		AppPrefs.setLoginStatus(false, null);
		activity.exitRequest(s1, s);
		// Drops the chat connection callback before the main screen is relaunched.
		HxChatHelper.getInstance().logout((EMCallBack) null);
		Intent i = KzhuoMainActivity.getLaunchIntent(
				activity, 65286);
		activity.startActivity(i);
	}
	
	final SettingActivity activity;
}
