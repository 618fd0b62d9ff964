/*
 * After each global layout pass, resets the shimmer layout and restarts the animation when
 * autoStart is set or it was running beforehand.
 */
package com.cs.view;

import android.view.ViewTreeObserver;

class ShimmerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShimmerFrameLayout layout;

    ShimmerLayoutListener(ShimmerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        boolean wasStarted = layout.animationStarted;
        layout.resetAll();
        if (layout.autoStart || wasStarted) {
            layout.startShimmerAnimation();
        }
    }

}
