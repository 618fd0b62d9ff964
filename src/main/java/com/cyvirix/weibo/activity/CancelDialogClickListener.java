/*
 * Click handler that closes the common dialog of the given SendBroadcastActivity and leaves the
 * activity itself open.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

/**
 * 关闭dialog监听事件
 */
class CancelDialogClickListener implements View.OnClickListener {
    final SendBroadcastActivity activity;

    CancelDialogClickListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
