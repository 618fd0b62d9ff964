/*
 * Holds a GroupSettingActivity so that dismissing the content, which DialogContentView reports
 * through onDismiss, can close that activity's dialog.
 */
package com.cyvirix.group.activity;

import android.content.Context;

import com.cyvirix.kubang.frends.widget.DialogContentView;

/**
 * Content view whose onDismiss also closes the activity's cyviRixDialog.
 */
class DismissDialogView extends DialogContentView {
	final GroupSettingActivity activity;

	DismissDialogView(GroupSettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// A null cyviRixDialog is skipped, so dismissing before the dialog field is set does
		// nothing.
		if (activity.cyviRixDialog != null) {
			activity.cyviRixDialog.dismiss();
		}
	}
}
