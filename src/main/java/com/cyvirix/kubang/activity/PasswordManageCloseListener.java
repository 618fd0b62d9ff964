package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Click handler that closes the common dialog through PasswordManageActivity.dismissCommonDialog.
 */
class PasswordManageCloseListener implements View.OnClickListener {
    final PasswordManageActivity activity;

    PasswordManageCloseListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
