/*
 * Cancel button of the clear-cache dialog: a click only dismisses the SettingActivity's common
 * dialog and leaves the cache as it is.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener {

	ClearCacheCancelListener(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
	}

	final SettingActivity activity;
}
