/*
 * Click handler for the dialog shown when bank pay is disabled; it closes the activity's common
 * dialog through the task's activity.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * 关闭dialog
 *
 */
class DismissDialogListener implements android.view.View.OnClickListener {

	final PayEnvCheckTask taskHolder;

	DismissDialogListener(PayEnvCheckTask taskHolder){
		this.taskHolder = taskHolder;
	}
	@Override
	public void onClick(View v) {
		taskHolder.activity.dismissCommonDialog();
	}
}
