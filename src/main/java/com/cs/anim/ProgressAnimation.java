package com.cs.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a bar of the given width in from the left over the animation's duration, so it shows the
 * share of time passed.
 */
public class ProgressAnimation extends Animation {
    private final int width;

    public ProgressAnimation(int width) {
        this.width = width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate(-width * (1 - interpolatedTime), 0);
    }
}
