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
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag;
        // A negative vertical velocity is an upward fling, which passes true to hideBottomBarMy.
        if (f1 < 0.0F)
            flag = true;
        else
            flag = false;
        activity.hideBottomBarMy(flag);
        return super.onFling(motionevent, motionevent1, f, f1);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        if (motionevent.getActionMasked() == 1 && activity.canBottomBar)
        {
            // Removing the pending message first means quick taps yield one message, 200 ms after
            // the last tap.
            activity.mHandler.removeMessages(65281);
            activity.mHandler.sendEmptyMessageDelayed(65281, 200L);
        }
        return super.onSingleTapUp(motionevent);
    }
}
