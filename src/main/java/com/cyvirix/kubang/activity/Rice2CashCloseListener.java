/*
 * Click callback that finishes Rice2CashActivity, closing the cash-out screen.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.views.ClickCallback;

class Rice2CashCloseListener implements ClickCallback {

    final Rice2CashActivity activity;

    Rice2CashCloseListener(Rice2CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }

}
