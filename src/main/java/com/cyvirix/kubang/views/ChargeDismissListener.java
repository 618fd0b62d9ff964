/*
 * When the charge dialog closes, cancels its mTask if that task is still RUNNING; passing true
 * lets a running background thread be interrupted.
 */
package com.cyvirix.kubang.views;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 充值弹窗取消时检测并取消任务
 * 
 */
class ChargeDismissListener implements android.content.DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.mTask != null && this.dialog.mTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.dialog.mTask.cancel(true);
		}
	}

	final ChargeDialog dialog;

	ChargeDismissListener(ChargeDialog chargeDialog) {
		this.dialog = chargeDialog;
	}
}
