/*
 * Dialog button handler that starts the UnionPay plugin install through UPPayAssistEx and then
 * dismisses the dialog; if the install call throws, the error is reported and the dialog stays
 * open.
 */
package com.cyvirix.kubang.fragment;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;
import com.cyvirix.kubang.utils.AppUtils;

class UpPayInstallClickListener implements DialogInterface.OnClickListener {

	final ChoosePayMethodFragment fragment;

	UpPayInstallClickListener(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// 执行提示安装控件
			UPPayAssistEx.installUPPayPlugin(fragment.getActivity());
			dialog.dismiss();
		} catch (Exception e) {
			AppUtils.reportError(fragment.getActivity(), e);
			e.printStackTrace();
		}
	}
}
