package com.cyvirix.kubang.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that always returns false, so it never consumes an event and the view's normal
 * touch handling still runs.
 */
class GuideTouchListener implements View.OnTouchListener {
    final NewGuideActivity activity;

    GuideTouchListener(NewGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
