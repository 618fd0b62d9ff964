/*
 * Closes the dialog whose button was clicked, using the DialogInterface passed to onClick.
 */
package com.cyvirix.kubang.views;

import android.content.DialogInterface;

/**
 * 关闭对话框
 * 
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	DismissClickListener(ChargeDialog chargeDialog) {
		this.dialog = chargeDialog;
	}

	final ChargeDialog dialog;
}
