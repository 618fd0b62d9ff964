/*
 * Owns one progress dialog that is created lazily; later calls reuse it by updating its message,
 * show it only if it is hidden, and dismiss it on request.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHostDialog extends Dialog {

	private ProgressDialog progressDialog;

	public ProgressHostDialog(Context context, int theme) {
		super(context, theme);
	}

	public ProgressDialog showProgress(String messageString) {
		// The first call creates the dialog with the message and blocks dismissal by touches
		// outside it; later calls keep that setting.
		if (progressDialog == null) {
			progressDialog = DialogFactory.createProgressDialog(getContext(),
					messageString);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog.setMessage(messageString);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		return progressDialog;
	}

	public void dismissProgress() {
		// Before the first showProgress call the field is null, so this does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
