package com.cyvirix.kubang.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 单指拖动和快速滑动的监测，结果交给PhotoGestureListener
 */
class TouchDetector {

    PhotoGestureListener listener;
    float touchX, touchY;
    private final float touchSlop;
    private final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public TouchDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnGestureListener(PhotoGestureListener listener) {
        this.listener = listener;
    }

    float getTouchX(MotionEvent event) {
        return event.getX();
    }

    float getTouchY(MotionEvent event) {
        return event.getY();
    }

    public boolean isScaling() {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                touchX = getTouchX(event);
                touchY = getTouchY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getTouchX(event);
                final float y = getTouchY(event);
                final float dx = x - touchX, dy = y - touchY;
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    if (listener != null) listener.onDrag(dx, dy);
                    touchX = x;
                    touchY = y;
                    if (velocityTracker != null) velocityTracker.addMovement(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    touchX = getTouchX(event);
                    touchY = getTouchY(event);
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity && listener != null) {
                        listener.onFling(touchX, touchY, -vX, -vY);
                    }
                }
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
