/*
 * Click handler that closes the send screen's common dialog and then finishes
 * SendBroadcastActivity.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

/**
 * 关闭弹窗并结束当前activity
 */
class DismissAndFinishClickListener implements View.OnClickListener {
    final SendBroadcastActivity activity;

    DismissAndFinishClickListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it is not left attached to a closing activity.
        activity.dismissCommonDialog();
        activity.finish();
    }
}
