/*
 * Click handler that only dismisses the dialog it holds; the action sheet sets it on its cancel
 * view.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
