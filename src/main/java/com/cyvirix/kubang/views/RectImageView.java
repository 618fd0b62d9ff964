/*
 * Draws its image center-cropped into the view's full rectangle through a BitmapShader, instead of
 * through ImageView's own drawing. Each setImage method turns the new content into a bitmap and
 * calls setup(true), and onSizeChanged calls setup(false) once the view first gets a width. setup
 * builds the shader, paint and scaling matrix only when a usable bitmap and a non-zero width both
 * exist. onDraw paints only after that has happened. The scale type is fixed to CENTER_CROP.
 */
package com.cyvirix.kubang.views;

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
 * 图片显示高宽相等，当高宽不相等时单方向延伸不足或者单方向溢出隐藏的图片i
 *
 */
public class RectImageView extends ImageView {

    private static final ScaleType scaleType = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private BitmapShader _bitmapShader;
    private Bitmap _bitmap;
    private int _bitmapHeight;
    private int _bitmapWidth;
    private float _cornerRadius;
    private boolean _hasOnDrawn = false;

    public RectImageView(Context context) {
        super(context);
        initScaleType();
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    private void initScaleType() {
        super.setScaleType(scaleType);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type is rejected with IllegalArgumentException, and CENTER_CROP itself
        // is accepted without a call to the superclass.
        if (scaleType != RectImageView.scaleType)
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // _hasOnDrawn is set only by a successful setup, so nothing is drawn while no shader
        // exists.
        if (_hasOnDrawn && getDrawable() != null && rect != null) {
            canvas.save();
            canvas.drawRect(rect, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the change from zero width triggers setup. A later resize keeps the rectangle and
        // matrix of the first size until an image is set again.
        if (w > 0 && oldw == 0) {
            setup(false);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        _bitmap = bitmap;
        setup(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        _bitmap = drawableToBitmap(drawable);
        setup(true);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        _bitmap = drawableToBitmap(getDrawable());
        setup(true);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        _bitmap = drawableToBitmap(getDrawable());
        setup(true);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            } else {
                try {
                    Bitmap converted;
                    if (drawable instanceof ColorDrawable) {

                        // A ColorDrawable becomes a single pixel, which the shader matrix then
                        // scales over the whole rectangle.
                        converted = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                    } else {

                        // A drawable without intrinsic size reports -1, so each side is at least
                        // one pixel, as for a ColorDrawable.
                        converted = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(converted);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    if (converted != null) {
                        // The converted bitmap is put into BitmapCache under this view's hash code
                        // as a string, so each conversion by the same view uses the same key.
                        BitmapCache.getInstance().put(hashCode() + "", converted);
                    }
                    bitmap = converted;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void setup(boolean init) {
        if (_bitmap != null && !_bitmap.isRecycled() && getWidth() > 0) {
            // init true forces a rebuild for a new image; init false rebuilds only if setup has
            // never succeeded.
            if (!_hasOnDrawn || init) {
                _bitmapShader = new BitmapShader(_bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setAntiAlias(true);
                paint.setShader(_bitmapShader);
                _bitmapHeight = _bitmap.getHeight();
                _bitmapWidth = _bitmap.getWidth();
                rect.set(0, 0, getWidth(), getHeight());
                // One tenth of the shorter side, e.g. 10 for a 200 by 100 view.
                _cornerRadius = Math.min(rect.height() / 10, rect.width() / 10);
                updateMatrix();
                invalidate();
                if (getWidth() > 0) {
                    _hasOnDrawn = true;
                }
            }
        }
    }

    private void updateMatrix() {
        float scale;
        float dx;
        float dy;

        matrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // view height and centered horizontally; otherwise it is scaled to the width and centered
        // vertically. A 100 by 50 bitmap in a 100 by 100 view gives 100*100 > 100*50, so scale is
        // 2 and dx is (100 - 200) / 2 = -50.
        if (_bitmapWidth * rect.height() > rect.width() * _bitmapHeight) {
            scale = rect.height() / (float) _bitmapHeight;
            dx = (rect.width() - _bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = rect.width() / (float) _bitmapWidth;
            dx = 0;
            dy = (rect.height() - _bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Adding 0.5 and casting rounds positive offsets to the nearest pixel but truncates
        // negative ones toward zero, so -50 becomes -49.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        _bitmapShader.setLocalMatrix(matrix);
    }
}
