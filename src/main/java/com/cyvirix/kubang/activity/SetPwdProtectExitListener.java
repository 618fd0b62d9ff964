/*
 * Click listener that closes the common dialog and then finishes SetPwdProtectActivity. Dismissing
 * first keeps the dialog from staying attached to a finished activity.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class SetPwdProtectExitListener implements android.view.View.OnClickListener {
    final SetPwdProtectActivity activity;

    SetPwdProtectExitListener(SetPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.finish();
    }
}
