package com.cs.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Round progress mark drawn over a video while it loads: a ring filled to progress (0-100) around a
 * play triangle.
 */
public class DownloadTask extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private int progress;

    public DownloadTask(Context context) {
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidateSelf();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = b.width() / 12f;
        RectF ring = new RectF(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(120, 255, 255, 255));
        canvas.drawOval(ring, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        Path play = new Path();
        play.moveTo(b.left + b.width() * 0.4f, b.top + b.height() * 0.3f);
        play.lineTo(b.left + b.width() * 0.72f, b.exactCenterY());
        play.lineTo(b.left + b.width() * 0.4f, b.top + b.height() * 0.7f);
        play.close();
        canvas.drawPath(play, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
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
