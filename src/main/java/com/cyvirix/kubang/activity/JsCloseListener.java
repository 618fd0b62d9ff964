package com.cyvirix.kubang.activity;

import android.app.Activity;

import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.WebViewCallback;

/**
 * JS callbacks of the page: close finishes the screen, a message is shown as a toast.
 */
class JsCloseListener implements WebViewCallback {

    final Activity activity;

    JsCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void dismissDialog() {
        activity.finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void reset() {
    }
}
