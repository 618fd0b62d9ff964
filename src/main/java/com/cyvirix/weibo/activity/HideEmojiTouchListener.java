/*
 * Touch listener that hides the send screen's emoji panel on every touch event of the view it is
 * attached to.
 */
package com.cyvirix.weibo.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏隐藏emojin表情
 */
class HideEmojiTouchListener implements View.OnTouchListener {
    final SendBroadcastActivity activity;

    HideEmojiTouchListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.layout_emoji.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
