/*
 * Receives close, reset and message requests from the web view. Close and reset are posted to the
 * UI thread and become positions 0 and 1 for the detail view's listener; messages are shown as
 * toasts right away.
 */
package com.cyvirix.kubang.frends.widget;

import android.app.Activity;

import com.cyvirix.kubang.utils.ToastUtils;

class WebViewCloseCallback implements com.cyvirix.kubang.views.WebViewCallback {
    final HongBaoDetailView owner;

    WebViewCloseCallback(HongBaoDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void dismissDialog() {
        ((Activity) this.owner.context).runOnUiThread(new BackRunnable(this));
    }

    @Override
    public void reset() {
        ((Activity) this.owner.context).runOnUiThread(new ForwardRunnable(this));
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }
}
