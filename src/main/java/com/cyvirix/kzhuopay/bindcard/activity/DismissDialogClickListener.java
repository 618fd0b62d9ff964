package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes only the dialog it was built with; the activity field is not read here.
 */
class DismissDialogClickListener implements View.OnClickListener {
	final AddCardSmsCheckActivity activity;
	final Dialog dialog;

	DismissDialogClickListener(AddCardSmsCheckActivity ac_card_smscheck_layout, Dialog d) {
		this.activity = ac_card_smscheck_layout;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
