/*
 * Click handler for the dialog that VerifyPayPwdTask shows on code 701: it closes that dialog and
 * opens the phone dialer prefilled with the number in the literal, without placing the call.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialServiceClickListener implements View.OnClickListener {

    final VerifyPayPwdTask task;

    DialServiceClickListener(VerifyPayPwdTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.task.activity.dismissCommonDialog();
        Uri uri = Uri.parse("tel:" + "4000000000");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        this.task.activity.startActivity(intent);
    }
}
