/*
 * Dialog button handler that closes its own dialog, whichever button was pressed.
 */
package com.cyvirix.kubang.fragment;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

	final ChoosePayMethodFragment fragment;

	DialogDismissClickListener(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
