/*
 * Click listener that closes Rice2CashActivity's tips dialog. tipsDialog must already exist when
 * the click fires.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class Rice2CashTipsDismissListener implements View.OnClickListener {

    final Rice2CashActivity activity;

    Rice2CashTipsDismissListener(Rice2CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipsDialog.dismiss();
    }

}
