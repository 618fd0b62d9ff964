/*
 * Feeds every touch event on the view it is attached to into a GestureDetector and returns the
 * detector's result, which tells the view whether the event was consumed.
 */
package com.cyvirix.choufan.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener
    implements View.OnTouchListener
{

    final RiceInfoActivity activity;
    final GestureDetector detector;

    GestureTouchListener(RiceInfoActivity riceinfoactivity, GestureDetector gesturedetector)
    {
        activity = riceinfoactivity;
        detector = gesturedetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return detector.onTouchEvent(motionevent);
    }
}
