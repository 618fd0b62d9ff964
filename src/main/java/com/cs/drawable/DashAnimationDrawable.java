package com.cs.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shows two dash-line frames in turn, switching every interval ms while started.
 */
public class DashAnimationDrawable extends Drawable implements Runnable {
    private final Drawable[] frames;
    private int width;
    private int height;
    private int current;
    private long interval;
    private boolean running;

    public DashAnimationDrawable(Drawable frame1, Drawable frame2) {
        frames = new Drawable[] { frame1, frame2 };
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setBounds(0, 0, width, height);
    }

    public void start(long interval) {
        this.interval = interval;
        unscheduleSelf(this);
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + interval);
    }

    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        current = (current + 1) % frames.length;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + interval);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable frame = frames[current];
        if (frame != null) {
            frame.setBounds(getBounds());
            frame.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable d : frames) {
            if (d != null) d.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable d : frames) {
            if (d != null) d.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
