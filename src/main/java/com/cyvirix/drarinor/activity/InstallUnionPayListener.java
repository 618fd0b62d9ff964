/*
 * Dialog button listener that starts the UnionPay plugin install from the activity and then closes
 * the dialog.
 */
package com.cyvirix.drarinor.activity;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

/**
	 * 安装银联的监听器
	 *
	 */
	class InstallUnionPayListener implements DialogInterface.OnClickListener{
		final BuyManalActivity activity;
		
		InstallUnionPayListener(BuyManalActivity activity){
			this.activity = activity;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			try {
				UPPayAssistEx.installUPPayPlugin(activity);
				// Dismissal comes after the install call, so if installUPPayPlugin throws, the
				// dialog stays open and the exception is only printed.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
