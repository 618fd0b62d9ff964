/*
 * When clicked, dismisses FootPrintFragment's shareDialog, and does nothing if that dialog has not
 * been created.
 */
package com.cyvirix.kubang.fragment;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final FootPrintFragment fragment;

    PopupDismissClickListener(FootPrintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.shareDialog != null)
            fragment.shareDialog.dismiss();
    }
}
