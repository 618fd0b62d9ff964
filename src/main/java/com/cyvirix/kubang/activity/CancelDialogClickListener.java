/*
 * Click handler that closes the settings screen's common dialog by calling dismissCommonDialog on
 * the SettingActivity given at construction.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	CancelDialogClickListener(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
	}

}
