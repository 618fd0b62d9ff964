package com.cyvirix.kubang.activity;

import android.content.Intent;

import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * Chooses the screen to open after the start screen: the guide when activity.diff is set,
 * otherwise the main activity. The start activity finishes in both cases.
 */
class StartGuideRunnable implements Runnable {

	final StartActivity activity;
	
	StartGuideRunnable(StartActivity startactivity) {
		activity = startactivity;
	}

	@Override
	public void run() {
		if (activity.diff) {
			Intent intent = new Intent(activity, NewGuideActivity.class);
			activity.startActivityWithAnimation(intent);
			// For example, localVer 40 with newCurVer 50 clears the login status, while localVer
			// 49 keeps it.
			if (activity.localVer < activity.newCurVer && activity.localVer <= 48) {
				AppPrefs.setLoginStatus(false, null);
			}
			activity.finish();
			return;
		} else {
			Intent intent = new Intent(activity, KzhuoMainActivity.class);
			activity.startActivityWithAnimation(intent);
			activity.finish();
			return;
		}
	}

}
