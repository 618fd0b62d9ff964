/*
 * Click handler for the back button of the code "313" dialog, which only closes the task
 * activity's common dialog.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.view.View;

class SetPayPasswordRetryClickListener implements View.OnClickListener {
	final SetPayPasswordTask task;

	SetPayPasswordRetryClickListener(SetPayPasswordTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.dismissCommonDialog();
	}
}
