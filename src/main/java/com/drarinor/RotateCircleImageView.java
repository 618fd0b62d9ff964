/*
 * Draws RotateImageView's rounded image shrunk to 90% and shifted right, then draws an optional
 * cover bitmap stretched over the whole view. The cover is loaded only when setCoverDrawable is
 * called; until then only the inner image is drawn.
 */
package com.drarinor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * <p/>
 * 带遮罩图的圆角ImageView
 */
public class RotateCircleImageView extends RotateImageView {

    private int coverResId;

    private Bitmap coverBitmap;

    private Paint coverPaint;

    public RotateCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverDrawable(int resId) {
        coverResId = resId;
        initView();
    }

    private void initView() {
        coverPaint = new Paint();
        try {
            Drawable drawable = getContext().getResources().getDrawable(
                    coverResId);
            // Only a BitmapDrawable gives a cover; any other drawable leaves coverBitmap as it
            // was.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                coverBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // On a 200-pixel wide view the image is drawn 180 wide. The 10-unit translate is applied
        // in the scaled space, so it lands 9 pixels to the right. There is no vertical shift, so
        // the image sits at the top.
        canvas.scale(.9f, .9f);
        canvas.translate(getWidth() * 0.05f, 0);
        super.draw(canvas);
        // Restoring before the cover is drawn keeps the cover at full size, unscaled.
        canvas.restore();
        if (coverBitmap != null) {
            int width = this.getWidth();
            int height = this.getHeight();
            RectF dest = new RectF(0, 0, width, height);
            canvas.drawBitmap(coverBitmap, null, dest, coverPaint);
        }
    }

}
