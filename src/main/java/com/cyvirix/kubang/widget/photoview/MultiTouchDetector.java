/*
 * Tracks one active finger across multi-touch events so the reported touch position follows it.
 * onTouchEvent updates the tracked pointer id on each down, up, cancel and secondary-up event,
 * then recomputes the field pointerIndex before handing the event to TouchDetector. getTouchX and
 * getTouchY read that index. When the tracked finger lifts while another stays down, tracking
 * switches to the remaining finger and its position is written into touchX and touchY.
 */
package com.cyvirix.kubang.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 对多点触控的监测，跟踪当前活动的手指，抬起该手指时切换到另一根手指按到的点上
 */
@TargetApi(5)
class MultiTouchDetector extends TouchDetector
{

    private int pointerId = MotionEvent.INVALID_POINTER_ID;
    private int pointerIndex = 0;

    public MultiTouchDetector(Context context) {
        super(context);
    }

    @Override
    float getTouchX(MotionEvent event) {
        // If pointerIndex is out of range for this event, for example -1 from findPointerIndex,
        // any exception falls through to the primary pointer's coordinate.
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
        }
        return event.getX();
    }

    @Override
    float getTouchY(MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
        }
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            // The local pointerIndex and pointerId declared here shadow the fields; only
            // this.pointerId is the tracked finger.
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.pointerId) {
                    // Only indexes 0 and 1 are considered: lifting index 0 moves tracking to index
                    // 1, and lifting any other index moves it to index 0.
                    final int newPoninterIndex = pointerIndex == 0 ? 1 : 0;
                    this.pointerId = event.getPointerId(newPoninterIndex);
                    touchX = event.getX(newPoninterIndex);
                    touchY = event.getY(newPoninterIndex);
                }
                break;
        }
        // Runs for every action. After up or cancel the id is invalid, so pointer id 0 is looked
        // up instead.
        pointerIndex = event.findPointerIndex(pointerId != MotionEvent.INVALID_POINTER_ID ? pointerId : 0);
        return super.onTouchEvent(event);
    }

}
