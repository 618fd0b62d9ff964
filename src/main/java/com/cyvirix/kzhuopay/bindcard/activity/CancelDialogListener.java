/*
 * Closes the modify-password screen's common dialog without finishing the activity, so editing can
 * continue.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.view.View;

class CancelDialogListener implements View.OnClickListener{

    final ModifyPayPasswordActivity activity;

    CancelDialogListener(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
