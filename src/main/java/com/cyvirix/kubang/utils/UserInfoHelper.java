/*
 * Reads the stored profile fields to rate how complete the profile is, opens the editing screen
 * when the name or gender is missing, and stores the user's icon URL.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.views.UserCenterView;
import com.cyvirix.login.EditUserInfoActivity;

public class UserInfoHelper {
	// 返回当前状态：0x01 => user_name 或 user_gender 为空，0x03 => user_birthday 为空，
	// 0x02 => user_icon 为空，0x00 => 资料完整
	public static int getUserInfoStatus() {
		int result = 0x00;
		String userName = AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"user_name");
		String userBirthday = AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"user_birthday");
		String gender = AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"user_gender");
		String userIcon = AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"user_icon");
		// A missing name or gender takes priority over everything else. With both present, a
		// missing birthday gives 0x03 before the icon is checked, so 0x02 means only the icon is
		// missing.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(gender)) {
			result = 0x01;
		} else {
			if (TextUtils.isEmpty(userBirthday)) {
				result = 0x03;
			} else if (TextUtils.isEmpty(userIcon)
					|| TextUtils.isEmpty(userBirthday)) {
				result = 0x02;
			} else {
				result = 0x00;
			}
		}
		return result;
	}

	public static void openUserInfoIfIncomplete(Context context) {
		switch (getUserInfoStatus()) {
		// Only status 0x01 opens the editor; other statuses do nothing.
		case 0x01:
			context.startActivity(new Intent(context,EditUserInfoActivity.class));
			break;
		case 0x03:
			
			break;
		case 0x02:
		case 0x00:
		default:
			break;
		}
	}
	
	public static void saveUserIcon(String iconUrl){
		// Saved to prefs first, then handed to UserCenterView.sendUserInfoChange.
		AppPrefs.putString(KzhuoApplication.getInstance(), "user_icon", iconUrl);
		UserCenterView.sendUserInfoChange(KzhuoApplication.getInstance(),iconUrl);
	}

	public static String getUserIcon() {
		return AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"user_icon");
	}
}
