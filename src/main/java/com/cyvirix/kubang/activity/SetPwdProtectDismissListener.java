/*
 * Click listener that only closes SetPwdProtectActivity's common dialog and keeps the user on the
 * screen.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class SetPwdProtectDismissListener implements android.view.View.OnClickListener {
    final SetPwdProtectActivity activity;

    SetPwdProtectDismissListener(SetPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
