/*
 * Dialog button handler that starts a new game with restart false and then closes the activity's
 * common dialog.
 */
package com.cyvirix.choufan.activity;

import android.view.View;

class CreateRiceClickListener implements View.OnClickListener {
	final TigerRiceActivity activity;

	CreateRiceClickListener(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startCreateRice(false);
		activity.dismissCommonDialog();
	}

}
