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
    public void openPicker(Context context) {
        // Opens the @ picker on the activity. context is not used.
        activity.gotoAtPage();
    }
}
