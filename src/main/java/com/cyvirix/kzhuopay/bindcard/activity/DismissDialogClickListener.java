/*
 * Click handler for the SMS check screen that dismisses the dialog given at construction and
 * leaves the activity untouched.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final AddCardSmsCheckActivity activity;
	final Dialog dialog;

	DismissDialogClickListener(AddCardSmsCheckActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
