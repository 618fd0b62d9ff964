/*
 * Confirm button of the clear-cache dialog: a click runs the activity's clear() first and then
 * dismisses its common dialog.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class ClearCacheConfirmListener implements View.OnClickListener {

	final SettingActivity activity;
	
	ClearCacheConfirmListener(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onClick(View v) {
		activity.clear();
		activity.dismissCommonDialog();
	}

}
