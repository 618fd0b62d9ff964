/*
 * Click handler that only closes the common dialog of the given SendBroadcastActivity.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

/**
 * 关闭dialog事件监听
 */
class DismissDialogClickListener implements View.OnClickListener {
    final SendBroadcastActivity activity;

    DismissDialogClickListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
