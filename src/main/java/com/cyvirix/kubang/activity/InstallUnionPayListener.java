/*
 * Dialog button handler that starts installing the UnionPay payment plugin through the UnionPay
 * SDK and then closes the dialog.
 */
package com.cyvirix.kubang.activity;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

/**
 * 安装银联插件回调
 *
 */
class InstallUnionPayListener implements DialogInterface.OnClickListener {

	final ChoosePayActivity activity;

	InstallUnionPayListener(ChoosePayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If the install call throws, the exception is printed and the dialog stays open.
		try {
			//直接安装apk  
			UPPayAssistEx.installUPPayPlugin(activity);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
