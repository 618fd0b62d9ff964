/*
 * Click handler that only dismisses its dialog; the action sheet sets it on its row container.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final Dialog dialog;
    DismissClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
