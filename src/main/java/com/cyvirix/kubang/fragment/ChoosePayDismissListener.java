/*
 * Cancels the fragment's order-status query task when the dialog is dismissed, but only while it
 * is running; passing true interrupts its thread.
 */
package com.cyvirix.kubang.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ChoosePayDismissListener implements DialogInterface.OnDismissListener {

	final ChoosePayMethodFragment fragment;

	ChoosePayDismissListener(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.fragment.orderTask != null && this.fragment.orderTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.fragment.orderTask.cancel(true);
		}
	}
}
