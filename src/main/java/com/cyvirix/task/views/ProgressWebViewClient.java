/*
 * Shows the owning TaskItemWebView's progress bar while a page loads and hides it when loading
 * ends, and keeps every link inside the same WebView.
 */
package com.cyvirix.task.views;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient {
    final TaskItemWebView owner;

    ProgressWebViewClient(TaskItemWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself instead of passing it to another
        // app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The progress bar is created in TaskItemWebView.initViews before this client is
        // installed, and any exception from toggling it is only printed, so page loading goes on.
        try {
            owner.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            owner.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }
}
