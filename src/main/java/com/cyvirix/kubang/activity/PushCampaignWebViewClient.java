/*
 * WebViewClient for the campaign page. It keeps every navigation inside the same WebView and shows
 * a loading dialog while a page loads. When the page finishes, it sets the top-bar title from it.
 * On load errors it replaces the page body with a notice.
 */
package com.cyvirix.kubang.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PushCampaignWebViewClient extends WebViewClient {

    final PushCampaignCenterActivity activity;

    PushCampaignWebViewClient(PushCampaignCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this WebView load the URL itself, instead of handing it off to
        // another app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // If showing the dialog fails, the error is printed and the page load still goes
            // ahead.
            activity.showProgressDialog("加载中");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgressDialog();
        String pageTitle = view.getTitle();
        // Empty titles are skipped, which keeps whatever title the chrome client or an earlier
        // page set.
        if (!TextUtils.isEmpty(pageTitle)) {
            activity.topbarView.setTitle(pageTitle, null);
        }

        // The progress dialog is dismissed for every finished load, including failed ones, so it
        // never outlives the page.
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Any load error (a negative WebViewClient error code) replaces the page body with a notice.
        if (errorCode < 0) {
            try {
                view.loadUrl("javascript:document.body.innerHTML=\"" + "出错了亲，稍后重试，按返回键返回！" + "\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
