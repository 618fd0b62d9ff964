package com.cyvirix.kubang.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the help pages inside the WebView.
 */
class HelpWebViewClient extends WebViewClient {

    final UserHelpActivity activity;

    HelpWebViewClient(UserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
