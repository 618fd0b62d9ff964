package com.cyvirix.weibo.activity;

import android.content.Context;

import com.cyvirix.weibo.view.AtPickerListener;

/**
 *前往@页面
 */
class GotoAtPageListener implements AtPickerListener {
    final SendBroadcastActivity activity;

    GotoAtPageListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openPicker(Context paramContext) {
        // Opens the @ picker on the activity. paramContext is not used.
        activity.gotoAtPage();
    }
}
