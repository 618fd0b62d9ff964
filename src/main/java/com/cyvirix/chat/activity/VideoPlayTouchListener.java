/*
 * Closes VideoPlayActivity when a touch on the view ends; returning true for every event consumes
 * the gesture, so ACTION_UP reaches this listener.
 */
package com.cyvirix.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoPlayTouchListener implements View.OnTouchListener {

    final VideoPlayActivity activity;
    VideoPlayTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            activity.finish();
        return true;
    }
}
