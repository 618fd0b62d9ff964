package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Only closes the common dialog, the same as CancelDialogClickListener.
 */
class DismissDialogClickListener2 implements View.OnClickListener {

	DismissDialogClickListener2(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
	}

	final SettingActivity activity;
}
