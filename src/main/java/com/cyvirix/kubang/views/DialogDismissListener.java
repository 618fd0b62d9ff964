/*
 * Dismiss listener that holds a BaseWebViewDialog; onDismiss has an empty body, so dismissing
 * triggers nothing here.
 */
package com.cyvirix.kubang.views;

import android.content.DialogInterface;

/**
 * 关闭弹窗
 * 
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final BaseWebViewDialog dialog;
	DialogDismissListener(BaseWebViewDialog baseWebViewDialog) {
		this.dialog = baseWebViewDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
