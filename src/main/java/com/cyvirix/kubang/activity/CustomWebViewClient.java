package com.cyvirix.kubang.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView and shows the progress dialog while a page loads.
 */
class CustomWebViewClient extends WebViewClient {

    final CustomForEntry activity;

    CustomWebViewClient(CustomForEntry activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showProgressDialog("加载中");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgressDialog();
        super.onPageFinished(view, url);
    }
}
