package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.DialogInterface;

import com.cyvirix.kubang.utils.RequestQueueHolder;

class SetPayPasswordDismissListener implements DialogInterface.OnDismissListener {
	final SetPayPasswordActivity activity;

	SetPayPasswordDismissListener(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancels requests in the shared queue tagged with the activity when the dialog goes
		// away.
		RequestQueueHolder.getRequestQueue().cancelAll(activity);
	}
}
