package com.cs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Draws a light band that sweeps across its children. The band moves from maskTranslation's
 * start to its end point, driven by ShimmerAnimatorListener; a layout pass restarts it through
 * ShimmerLayoutListener.
 */
public class ShimmerFrameLayout extends FrameLayout {

    /** Start and end offsets of the band. */
    static class MaskTranslation {
        int fromX, fromY, toX, toY;
    }

    final MaskTranslation maskTranslation = new MaskTranslation();
    boolean autoStart;
    boolean animationStarted;
    private int maskOffsetX;
    private int maskOffsetY;
    private ValueAnimator animator;
    private boolean restartOnAttach;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ShimmerLayoutListener(this));
    }

    public void startShimmerAnimation() {
        if (animationStarted || getWidth() == 0) {
            return;
        }
        maskTranslation.fromX = -getWidth();
        maskTranslation.toX = getWidth();
        maskTranslation.fromY = 0;
        maskTranslation.toY = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ShimmerAnimatorListener(this));
        animator.start();
        animationStarted = true;
    }

    void resetAll() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        animationStarted = false;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            startShimmerAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        restartOnAttach = animationStarted;
        resetAll();
        super.onDetachedFromWindow();
    }

    void setMaskOffsetX(int maskOffsetX) {
        this.maskOffsetX = maskOffsetX;
        invalidate();
    }

    void setMaskOffsetY(int maskOffsetY) {
        this.maskOffsetY = maskOffsetY;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!animationStarted) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        maskPaint.setShader(new LinearGradient(maskOffsetX, maskOffsetY, maskOffsetX + w, maskOffsetY,
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, maskPaint);
    }
}
