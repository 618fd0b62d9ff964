/*
 * ImageView that paints its image as a rounded rectangle filling the view, through a BitmapShader
 * with centre-crop scaling. Each image setter converts the new drawable to a bitmap and calls
 * setup. Once the view has a width, setup builds the shader, rect, corner radius and matrix, and
 * onSizeChanged calls it again after a resize. onDraw paints nothing until setup has marked the
 * view ready. setScaleType throws for any type other than CENTER_CROP.
 */
package com.drarinor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvirix.kubang.utils.BitmapCache;

/**
 * <p/>
 * 自定义圆角ImageView
 */
public class RotateImageView extends ImageView {

    private final static ScaleType scaleType = ScaleType.CENTER_CROP;

    private final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private float radius;

    private Bitmap bitmap;

    private BitmapShader shader;

    private int bitmapWidth;

    private int bitmapHeight;

    /**
     * Set by setup once the shader is built for a non-zero width; until then onDraw paints
     * nothing.
     */
    private boolean ready = false;

    private final RectF bitmapRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();

    private final Paint paint = new Paint();

    public RotateImageView(Context context) {
        super(context);
        initView();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Calls the super setter directly, because the overriding setScaleType below does not
        // forward to it.
        super.setScaleType(scaleType);
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws. CENTER_CROP is accepted but changes nothing, since initView
        // has already applied it.
        if (scaleType != RotateImageView.scaleType) {
            throw new IllegalArgumentException(String.format(
                    "ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ready || getDrawable() == null || bitmapRect == null) {
            return;
        }
        canvas.save();
        // Only the shader-filled rounded rect is painted; the view's own drawable is not drawn by
        // super.
        canvas.drawRoundRect(bitmapRect, radius, radius, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setup is skipped while the width is 0, so this retries on the first real size. It is
        // forced, so the rect, radius and matrix follow every later resize.
        if (w > 0) {
            setup(true);
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setup(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        setup(true);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        setup(true);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        setup(true);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable's own bitmap is used as it is, without copying.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap created;
                    if (drawable instanceof ColorDrawable) {
                        // A ColorDrawable is rendered into a single pixel, which the shader matrix
                        // then scales up to fill the view.
                        created = Bitmap.createBitmap(1, 1, bitmapConfig);
                    } else {
                        // Both sizes are at least 1, because drawables with no intrinsic size
                        // report -1 and createBitmap rejects sizes that are not positive.
                        created = Bitmap.createBitmap(
                                Math.max(1, drawable.getIntrinsicWidth()),
                                Math.max(1, drawable.getIntrinsicHeight()), bitmapConfig);
                    }
                    Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(),
                            canvas.getHeight());
                    drawable.draw(canvas);
                    if (created != null) {
                        // The bitmap is cached with this view's hash code as the key.
                        BitmapCache.getInstance().put("" + this.hashCode(),
                                created);
                    }
                    bitmap = created;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void setup(boolean force) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Before layout the width is 0; ready stays false, so onDraw stays blank.
        if (getWidth() <= 0) {
            return;
        }
        if (!ready || force) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            paint.setAntiAlias(true);
            paint.setShader(shader);
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            bitmapRect.set(0.0f, 0.0f, getWidth(), getHeight());
            // The corner radius is a tenth of the shorter side, so a 300x200 view gets 200 / 10 =
            // 20.
            radius = Math.min(bitmapRect.height() / 10.0f,
                    bitmapRect.width() / 10.0f);
            updateMatrix();
            invalidate();
            if (getWidth() > 0) {
                ready = true;
            }
        }

    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);
        // Compares aspect ratios without dividing: a relatively wider bitmap matches the view
        // height and crops its width, otherwise the width is matched and the height cropped. For a
        // 400x200 bitmap in a 200x200 view, 400*200 > 200*200, so scale = 200/200 = 1 and dx =
        // (200 - 400) * 0.5 = -100, which shows the middle.
        if (bitmapWidth * bitmapRect.height() > bitmapRect.width()
                * bitmapHeight) {
            scale = bitmapRect.height() / bitmapHeight;
            dx = (bitmapRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = bitmapRect.width() / bitmapWidth;
            dy = (bitmapRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The offsets are cast to int after 0.5 is added. In the example above, -100 + 0.5
        // truncates toward zero to -99.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);
    }

}
