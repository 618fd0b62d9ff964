package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the common dialog, then opens the dialer with the service number filled in.
 */
class CallCustomerServiceClickListener implements View.OnClickListener {

	final SetPayPasswordTask task;

	CallCustomerServiceClickListener(SetPayPasswordTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		task.activity.dismissCommonDialog();
		//拨打客服电话
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		task.activity.startActivity(intent);
	}
}
