/*
 * Click handler for the web view dialog's close button; it dismisses that dialog and does nothing
 * else.
 */
package com.cyvirix.kubang.views;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final WebViewDialog dialog;

    CloseClickListener(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
