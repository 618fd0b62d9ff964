/*
 * Keeps every link inside the fragment's WebView by returning false from shouldOverrideUrlLoading,
 * and replaces a page that fails to load with about:blank.
 */
package com.cyvirix.takeallowance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AllowanceWebViewClient extends WebViewClient {
    final TakeAllowanceFragment fragment;
    AllowanceWebViewClient(TakeAllowanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("about:blank");
    }
}
