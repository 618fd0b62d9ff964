/*
 * WebView client for the HongBaoDetailView's page. It shows a progress dialog while a page loads
 * and uses the page title for the top bar. It keeps link navigation inside the same WebView and
 * replaces the page body with a retry message when a load fails.
 */
package com.cyvirix.kubang.frends.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvirix.kubang.activity.BaseFragmentActivity;

class WebViewPageClient extends WebViewClient {

    final HongBaoDetailView holder;

    WebViewPageClient(HongBaoDetailView holder) {
        this.holder = holder;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The cast throws when the holder's context is not a BaseFragmentActivity; the catch lets
        // the page load continue without a dialog.
        try {
            ((BaseFragmentActivity) holder.context).showProgressDialog("", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (holder.context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) holder.context).dismissProgressDialog();
        }
        // 使用网页标题作为标题栏文字
        String title = view.getTitle();
        // An empty or null title leaves the current top-bar title in place.
        if (!TextUtils.isEmpty(title)) {
            holder.topBar.setTitle(title, null);
        }
        super.onPageFinished(view, url);
    }

    /**
     * 防止加载网页时调起系统浏览器
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Any load error reported here (negative WebView error constants) gets the inline retry text.
        if (errorCode < 0) {
            try {
                // A failure while injecting the message is only printed, so the error callback
                // itself cannot throw.
                view.loadUrl("javascript:document.body.innerHTML=\"" + "出错了亲，稍后重试，按返回键返回！" + "\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
