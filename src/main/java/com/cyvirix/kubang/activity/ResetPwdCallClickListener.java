package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "立即拨打" of the "316" dialog: closes the dialog and opens the dialer with the service number.
 */
class ResetPwdCallClickListener implements View.OnClickListener {

	final ResetPwdResponseListener parentListener;

	ResetPwdCallClickListener(ResetPwdResponseListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(View v) {
		parentListener.activity.dismissCommonDialog();
		parentListener.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
	}
}
