/*
 * Turns gestures on the rice info screen into bottom bar actions: a fling passes its vertical
 * direction to hideBottomBarMy, and a tap schedules a refresh-mode message on the activity's
 * handler.
 */
package com.cyvirix.choufan.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BottomBarGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final RiceInfoActivity activity;

    BottomBarGestureListener(RiceInfoActivity riceinfoactivity)
    {
        super();
        activity = riceinfoactivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean flingUp;
        // A negative Y velocity is an upward fling, so velocityY = -1200 gives flingUp true and
        // 800 gives false.
        if (velocityY < 0.0F)
            flingUp = true;
        else
            flingUp = false;
        activity.hideBottomBarMy(flingUp);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        // Taps only count once canBottomBar is set, which LoadRiceInfoTask does for status-1
        // records.
        if (motionevent.getActionMasked() == MotionEvent.ACTION_UP && activity.canBottomBar)
        {
            // Removing any pending message first means rapid taps yield one HANDLER_REFRESHMODE,
            // sent 200 ms after the last tap.
            activity.mHandler.removeMessages(RiceInfoActivity.HANDLER_REFRESHMODE);
            activity.mHandler.sendEmptyMessageDelayed(RiceInfoActivity.HANDLER_REFRESHMODE, 200L);
        }
        return super.onSingleTapUp(motionevent);
    }
}
