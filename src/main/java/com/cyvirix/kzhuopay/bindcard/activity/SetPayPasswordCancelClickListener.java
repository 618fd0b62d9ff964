/*
 * Click handler that closes the set-password screen's common dialog and keeps the activity
 * running, unlike the finish listener.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.view.View;

class SetPayPasswordCancelClickListener implements View.OnClickListener {
	final SetPayPasswordActivity activity;

	SetPayPasswordCancelClickListener(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
	}
}
