package com.cs.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background that fills the share currentCount / maxCount of its bounds from the bottom, over a
 * light track; a max of 0 or less draws the track only.
 */
public class MemberCountDrawable extends Drawable {
    private final int width;
    private final int height;
    private int maxCount;
    private int currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MemberCountDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidateSelf();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setColor(Color.rgb(224, 224, 224));
        canvas.drawRect(b, paint);
        if (maxCount > 0) {
            float share = Math.min(1f, Math.max(0f, currentCount / (float) maxCount));
            paint.setColor(Color.rgb(255, 152, 0));
            canvas.drawRect(b.left, b.bottom - b.height() * share, b.right, b.bottom, paint);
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
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
