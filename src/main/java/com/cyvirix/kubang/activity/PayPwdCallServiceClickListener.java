/*
 * Dial button of the dialog shown by ValidatePayPwdTask. It closes that dialog and opens the phone
 * dialer with the number from the tel: URI; ACTION_DIAL leaves placing the call to the user.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PayPwdCallServiceClickListener implements View.OnClickListener {

	final ValidatePayPwdTask validateTask;
	
	PayPwdCallServiceClickListener(ValidatePayPwdTask validatepaypwdtask) {
		validateTask = validatepaypwdtask;
	}

	@Override
	public void onClick(View v) {
		validateTask.activity.dismissCommonDialog();
		Uri uri = Uri.parse("tel:4000000000");
		Intent i = new Intent(Intent.ACTION_DIAL, uri);
		validateTask.activity.startActivity(i);
	}

}
