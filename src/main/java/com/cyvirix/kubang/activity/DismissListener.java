/*
 * Dialog button handler that closes the dialog whose button was pressed, whichever button that is.
 */
package com.cyvirix.kubang.activity;

import android.content.DialogInterface;

/**
 * dismiss the dialog
 *
 */
class DismissListener implements DialogInterface.OnClickListener {

	final ChoosePayActivity activity;
	DismissListener(ChoosePayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
