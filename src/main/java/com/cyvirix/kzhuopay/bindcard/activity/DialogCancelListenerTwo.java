/*
 * Click handler that only dismisses the dialog it was given; the stored activity reference is not
 * used by the click.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListenerTwo implements View.OnClickListener {

    final AddCardStepTwoActivity activity;

    final Dialog dialog;

    DialogCancelListenerTwo(AddCardStepTwoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
