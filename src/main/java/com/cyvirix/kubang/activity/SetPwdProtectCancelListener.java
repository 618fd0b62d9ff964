/*
 * Click callback that asks SetPwdProtectActivity to show its cancel confirmation dialog, rather
 * than leaving the screen directly.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.views.ClickCallback;

class SetPwdProtectCancelListener implements ClickCallback {

    final SetPwdProtectActivity activity;

    SetPwdProtectCancelListener(SetPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.showCancelAlertDialog();
    }

}
