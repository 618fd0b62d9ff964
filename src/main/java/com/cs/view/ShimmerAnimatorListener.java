/*
 * Drives the shimmer mask: on each animator frame it moves the layout's mask offset linearly from
 * maskTranslation's from point to its to point.
 */
package com.cs.view;

import com.nineoldandroids.animation.ValueAnimator;

class ShimmerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ShimmerFrameLayout layout;

    ShimmerAnimatorListener(ShimmerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Clamping to 0..1 keeps overshoot inside the path; for example, 0.25 with fromX 0 and toX
        // 100 sets X to 25.
        float interpolatedRatio = Math.max(0f, Math.min(1f, (Float) valueAnimator.getAnimatedValue()));

        layout.setMaskOffsetX((int) (layout.maskTranslation.fromX * (1 - interpolatedRatio) + layout.maskTranslation.toX * interpolatedRatio));

        layout.setMaskOffsetY((int) (layout.maskTranslation.fromY * (1 - interpolatedRatio) + layout.maskTranslation.toY * interpolatedRatio));
    }

}
