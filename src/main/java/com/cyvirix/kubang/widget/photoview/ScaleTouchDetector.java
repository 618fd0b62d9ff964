/*
 * Adds pinch-scale detection on top of MultiTouchDetector's finger tracking. Each event goes first
 * to a ScaleGestureDetector and then to the superclass, and isScaling reports whether that
 * detector has a scale in progress.
 */
package com.cyvirix.kubang.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleTouchDetector extends MultiTouchDetector
{
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * detector is built below.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
    private final ScaleGestureDetector scaleDetector;

    public ScaleTouchDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
