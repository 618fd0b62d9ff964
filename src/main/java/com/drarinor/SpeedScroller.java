/*
 * A Scroller that multiplies the duration of every five-argument startScroll call by speedFactor.
 */
package com.drarinor;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义的一个自动轮播时间控制器
 */
public class SpeedScroller extends Scroller {
    private double speedFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setSpeedFactor(double factor) {
        this.speedFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: a factor of 2.5 turns 250 ms into 625 ms, and the
        // default of 1 leaves durations unchanged.
        super.startScroll(startX, startY, dx, dy, (int) (duration * speedFactor));
    }
}
