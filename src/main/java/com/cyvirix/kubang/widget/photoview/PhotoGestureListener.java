/*
 * Callback contract for photo gestures: drag deltas, scale factor around a focus point, and fling
 * start position with velocity.
 */
package com.cyvirix.kubang.widget.photoview;

public interface PhotoGestureListener {

    public void onDrag(float dx, float dy);

    public void onScale(float scaleFactor, float focusX, float focusY);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

}
