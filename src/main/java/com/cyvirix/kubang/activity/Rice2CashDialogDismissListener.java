/*
 * Click listener that closes Rice2CashActivity's dialog. The null check makes a click before the
 * dialog exists do nothing.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class Rice2CashDialogDismissListener implements View.OnClickListener {

    final Rice2CashActivity activity;

    Rice2CashDialogDismissListener(Rice2CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }

}
