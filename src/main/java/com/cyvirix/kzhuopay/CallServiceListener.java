package com.cyvirix.kzhuopay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallServiceListener implements View.OnClickListener {
	final KPayActivity activity;

	CallServiceListener(KPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		//拨打客服电话
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		activity.startActivity(intent);
	}
}
