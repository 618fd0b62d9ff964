/*
 * Handles the dial button of the code 701 dialog: it closes the dialog, then opens the phone
 * dialer with a preset service number for the user to confirm.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialServiceListener implements View.OnClickListener{

    final CheckPayPwdTask task;

    DialServiceListener(CheckPayPwdTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.dismissCommonDialog();
        //拨打客服电话
        Uri uri = Uri.parse("tel:4000000000");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        task.activity.startActivity(intent);
    }
}
