package com.cyvirix.kubang.widget.photoview;

import android.view.ScaleGestureDetector;

/**
 * 双指缩放交给PhotoGestureListener.onScale
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final ScaleTouchDetector detector;

    ScaleListener(ScaleTouchDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        if (detector.listener != null) {
            detector.listener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }
}
