/*
 * Confirms leaving the modify-password screen: it closes the dialog first, then finishes the
 * activity.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener{

    final ModifyPayPasswordActivity activity;

    ExitConfirmListener(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.finish();
    }
}
