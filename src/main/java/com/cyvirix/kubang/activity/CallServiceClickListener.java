package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "立即拨打": closes the dialog and opens the dialer with the service number filled in.
 */
class CallServiceClickListener implements View.OnClickListener {

	final PasswordManageActivity activity;

	CallServiceClickListener(PasswordManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
	}
}
