package com.cyvirix.kubang.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress in the page's progress bar and closes the dialog when loading is done.
 */
class HelpWebChromeClient extends WebChromeClient {

    final UserHelpActivity activity;
    final ProgressDialog dialog;

    HelpWebChromeClient(UserHelpActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.webpd != null) {
            activity.webpd.setProgress(newProgress);
            activity.webpd.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        if (newProgress >= 100 && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
    }
}
