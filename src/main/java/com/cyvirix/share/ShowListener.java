/*
 * Starts the share dialog's entry animation each time the dialog is shown, with no end callback.
 */
package com.cyvirix.share;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {
	final ShareDialog dialog;

	ShowListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The field is used rather than the parameter because showAnimation exists only on
		// ShareDialog, not on DialogInterface.
		this.dialog.showAnimation(null);
	}
}
