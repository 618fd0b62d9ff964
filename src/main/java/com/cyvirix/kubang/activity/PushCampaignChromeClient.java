/*
 * Chrome client for the campaign web view. It puts each page title the WebView reports into the
 * activity's top bar, passing null as the second setTitle argument.
 */
package com.cyvirix.kubang.activity;

import android.webkit.WebView;

import com.cyvirix.kubang.views.BaseJSWebView;
import com.cyvirix.kubang.views.JsChromeClient;

class PushCampaignChromeClient extends JsChromeClient {

    final PushCampaignCenterActivity activity;

    PushCampaignChromeClient(PushCampaignCenterActivity activity, BaseJSWebView baseJSWebView) {
        super(baseJSWebView);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.topbarView.setTitle(title, null);
    }

}
