/*
 * Dialog button handler that calls the activity's startRetryRice and then closes its common
 * dialog.
 */
package com.cyvirix.choufan.activity;

import android.view.View;

class RetryRiceClickListener implements View.OnClickListener {
	final TigerRiceActivity activity;

	RetryRiceClickListener(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startRetryRice();
		activity.dismissCommonDialog();
	}

}
