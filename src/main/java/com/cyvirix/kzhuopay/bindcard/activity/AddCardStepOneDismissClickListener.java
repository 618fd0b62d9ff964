/*
 * Click handler that dismisses the dialog passed to its constructor, so a dialog button can close
 * that dialog without any other action.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Dialog;
import android.view.View;

class AddCardStepOneDismissClickListener implements View.OnClickListener {
	final AddCardStepOneActivity activity;
	final Dialog  dialog;

	AddCardStepOneDismissClickListener(AddCardStepOneActivity addCardStepOneActivity, Dialog dialog) {
		this.activity = addCardStepOneActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
