/*
 * On dismiss of a web view dialog, first forwards the event to the dialog's own dismissListener if
 * one is set, then stops loading and destroys its web view; teardown errors are only printed.
 */
package com.cyvirix.kubang.views;

import android.content.DialogInterface;

class WebDismissListener implements DialogInterface.OnDismissListener {
    final BaseWebViewDialog dialog;

    WebDismissListener(BaseWebViewDialog baseWebViewDialog) {
        dialog = baseWebViewDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.dismissListener != null)
            dialog.dismissListener.onDismiss(dialogInterface);
        try {
            if (dialog.webView != null) {
                dialog.webView.stopLoading();
                dialog.webView.destroy();
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return;
    }
}
