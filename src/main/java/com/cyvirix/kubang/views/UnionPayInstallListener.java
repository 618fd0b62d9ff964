/*
 * On click, asks UPPayAssistEx to install the UnionPay plugin, passing the charge dialog, then
 * closes the dialog that was clicked.
 */
package com.cyvirix.kubang.views;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

/**
 * 安装银联控件
 */
class UnionPayInstallListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UPPayAssistEx.installUPPayPlugin(this.dialog);
		dialog.dismiss();
	}

	final ChargeDialog dialog;

	UnionPayInstallListener(ChargeDialog chargeDialog) {
		this.dialog = chargeDialog;
	}
}
