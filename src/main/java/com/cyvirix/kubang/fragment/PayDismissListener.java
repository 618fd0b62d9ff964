/*
 * Cancels the card-pay fragment's payTask when a dialog is dismissed, but only while it is
 * running; passing true interrupts its thread.
 */
package com.cyvirix.kubang.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

class PayDismissListener implements DialogInterface.OnDismissListener {

	final CyvirixCardPayFragment fragment;

	PayDismissListener(CyvirixCardPayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.fragment.payTask != null && this.fragment.payTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.fragment.payTask.cancel(true);
		}
	}
}
