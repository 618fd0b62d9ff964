/*
 * Surface callback for RippleSurfaceView. When the surface is created, it makes the view's
 * background transparent and clears its canvas. Size changes and destruction are ignored.
 */
package com.cyvirix.kubang.views;

import android.graphics.Color;
import android.view.SurfaceHolder;

class RippleSurfaceCallback implements  SurfaceHolder.Callback {
    final RippleSurfaceView surfaceView;

    RippleSurfaceCallback(RippleSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before clearing so that only what is drawn later shows over the content behind.
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.clearCanvas();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // nop
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // nop
    }
}
