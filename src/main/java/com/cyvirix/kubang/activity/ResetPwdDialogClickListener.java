/*
 * Back-button handler for the dialog that ResetPwdResponseListener shows. It reaches the activity
 * through that listener and only closes the common dialog.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class ResetPwdDialogClickListener implements View.OnClickListener {

    final ResetPwdResponseListener parentListener;

    ResetPwdDialogClickListener(ResetPwdResponseListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        parentListener.activity.dismissCommonDialog();
    }

}
