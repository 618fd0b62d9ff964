/*
 * Click listener that closes the given KPayActivity's common dialog whenever its view is tapped.
 */
package com.cyvirix.kzhuopay;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final KPayActivity activity;

	DismissDialogListener(KPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
	}
}
