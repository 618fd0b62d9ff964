/*
 * Draws a blurred copy of another view beneath a solid overlay colour. On each draw it renders the
 * target view, or a bottom strip of the target's drawing cache, into a bitmap shrunk by the
 * downsample factor. It blurs that bitmap with a RenderScript intrinsic and draws the result
 * scaled back up at the target's offset from this view. prepareBuffers rebuilds the bitmaps,
 * canvas and allocations only when the target size or the factor changes. The RenderScript objects
 * are released on detach and recreated on the next attach.
 */
package com.cyvirix.kubang.frends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.cyvirix.kubang.R;

public class BlurringView extends View {
    private Bitmap blurOutput;
    private Bitmap blurInput;
    private int downsampleFactor;
    private int overlayColor;
    private View blurredView;
    private Canvas blurCanvas;
    /**
     * Set when the downsample factor changes, so the next prepareBuffers rebuilds even if the
     * target size is the same.
     */
    private boolean needsResize = false;
    /**
     * Target size the buffers were last built for; each draw compares against it.
     */
    private int lastWidth;
    private int lastHeight;
    int blurWidth;
    int blurHeight;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    private Allocation inputAllocation;

    /**
     * When true, the target is drawn directly at its full height. When false, the drawing-cache
     * path captures only this view's height.
     */
    private boolean inSameLayout;
    private int blurRadius;

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultOverlayColor = getResources().getColor(R.color.bg);
        // The RenderScript context and script must exist before setBlurRadius below, so the radius
        // reaches the script.
        initRenderScript(context);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
        // Styled attributes are read by index: 0 is the blur radius (default 15), 1 is the
        // downsample factor (default 8) and 2 is the overlay colour (default the bg colour
        // resource).
        setBlurRadius(styledAttributes.getInt(0, 15));
        setDownsampleFactor(styledAttributes.getInt(1, 8));
        setOverlayColor(styledAttributes.getColor(2, defaultOverlayColor));
        styledAttributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (prepareBuffers()) {
                // The reused buffer is first filled with the target's solid background colour, or
                // cleared to transparent. This keeps the previous frame from showing where the new
                // drawing leaves pixels untouched.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable)
                    blurInput.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                else
                    blurInput.eraseColor(Color.TRANSPARENT);
                // In the same layout the view draws straight into the downscaling canvas.
                // Otherwise a crop of its drawing cache is drawn through that canvas.
                if (inSameLayout)
                    blurredView.draw(blurCanvas);
                else
                    captureBlurredView();
                blur();
                canvas.save();
                // Translating by the offset between the two views lines the blur up with the
                // target. Scaling by the factor enlarges the small output again: with factor 8, an
                // 89-pixel-wide output covers 712 pixels.
                canvas.translate(blurredView.getX()-getX(), blurredView.getY()-getY());
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurOutput, 0, 0, null);
                canvas.restore();
            }
            // The overlay is drawn even when the buffers could not be prepared.
            canvas.drawColor(overlayColor);
        }
    }

    private void captureBlurredView() {// disable looks of both the blurring and
        // standard items
        blurredView.clearFocus();
        blurredView.setPressed(false);
        // The caching flag and the cache background colour are saved and overridden here, then
        // restored on both branches below, so capturing leaves the target's settings as they were.
        boolean willNotCache = blurredView.willNotCacheDrawing();
        blurredView.setWillNotCacheDrawing(false);// allow drawing cache to be
        // made
        // disable effects of alpha and current backgrounds
        int color = blurredView.getDrawingCacheBackgroundColor();
        blurredView.setDrawingCacheBackgroundColor(0);
        // Any cache built with the old non-zero background is destroyed, so buildDrawingCache
        // makes a fresh one with background 0.
        if (color != 0) {
            blurredView.destroyDrawingCache();
        }

        // create bitmap image of the view to be blurred
        blurredView.buildDrawingCache();
        Bitmap cacheBitmap = blurredView.getDrawingCache();
        if (cacheBitmap != null) {
            // The copy keeps the pixels usable after the target's cache is destroyed on the next
            // line.
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
            // reset view to previous view look
            blurredView.destroyDrawingCache();
            blurredView.setWillNotCacheDrawing(willNotCache);
            blurredView.setDrawingCacheBackgroundColor(color);
            //裁剪图片
            if(bitmap.getWidth()>bitmap.getHeight()){
            }
            // Draws the bottom strip of the capture, starting at blurredView's height minus this
            // view's height, through the downscaling canvas into blurInput.
            blurCanvas.drawBitmap(bitmap, 0, -(blurredView.getHeight() - getHeight()), null);
            // The copy serves only this draw and is recycled at once.
            bitmap.recycle();
        } else {
            blurredView.setWillNotCacheDrawing(willNotCache);
            blurredView.setDrawingCacheBackgroundColor(color);
        }
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        // Below API 17, or before a script exists, only the field is stored. onAttachedToWindow
        // applies it again after recreating the script.
        if (Build.VERSION.SDK_INT >= 17 && this.blurScript != null)
            this.blurScript.setRadius(radius);
    }

    public void setDownsampleFactor(int factor) {
        // A factor of zero would divide by zero in prepareBuffers. An unchanged factor leaves
        // needsResize alone, so the buffers are not rebuilt.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            needsResize = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    private void initRenderScript(Context context) {
        this.renderScript = RenderScript.create(context);
        // No script is created below API 17, so blur() then only copies the input to the output
        // unblurred.
        if (Build.VERSION.SDK_INT >= 17)
            this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
    }

    protected boolean prepareBuffers() {
        int width = blurredView.getWidth();
        int height;
        // Outside the same layout, only this view's height of the target is used, matching the
        // bottom strip captureBlurredView draws.
        if(inSameLayout)
            height = blurredView.getHeight();
        else
            height = getHeight();
        if (this.blurCanvas == null || this.needsResize || this.lastWidth != width || this.lastHeight != height) {
            this.needsResize = false;
            this.lastWidth = width;
            this.lastHeight = height;
            // Each downscaled side is reduced to an odd number. For example, 720/8 = 90 drops by
            // 0+1 to 89, and 728/8 = 91 drops by 1+1 to 89.
            this.blurWidth = width / this.downsampleFactor;
            this.blurHeight = height / this.downsampleFactor;
            this.blurWidth -= this.blurWidth % 2 + 1;
            this.blurHeight -= this.blurHeight % 2 + 1;
            // The bitmaps are reused when they already have the right size. The canvas and
            // allocations below are always rebuilt on this branch because they wrap blurInput.
            if (this.blurOutput == null || this.blurOutput.getWidth() != this.blurWidth || this.blurOutput.getHeight() != this.blurHeight) {

                this.blurInput = Bitmap.createBitmap(this.blurWidth, this.blurHeight, Bitmap.Config.ARGB_8888);
                if (this.blurInput == null) {
                    return false;
                }
                this.blurOutput = Bitmap.createBitmap(this.blurWidth, this.blurHeight, Bitmap.Config.ARGB_8888);
                if (this.blurOutput == null) {
                    return false;
                }
            }
            this.blurCanvas = new Canvas(this.blurInput);
            // The canvas scale lets full-size drawing land in the small bitmap: with factor 8, a
            // 720-pixel-wide target is drawn into the 89-pixel buffer.
            this.blurCanvas.scale(1.0F / this.downsampleFactor, 1.0F / this.downsampleFactor);

            // The old allocations are destroyed before new ones are made for the current bitmap.
            if (this.inputAllocation != null) {
                this.inputAllocation.destroy();
            }
            if (this.outputAllocation != null) {
                this.outputAllocation.destroy();
            }
            this.inputAllocation = Allocation.createFromBitmap(this.renderScript, this.blurInput, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation takes the input's type, so its size and element match.
            this.outputAllocation = Allocation.createTyped(this.renderScript, this.inputAllocation.getType());
        }

        return true;
    }

    protected void blur() {
        // The input is copied into the allocation on every draw because blurInput was redrawn.
        // prepareBuffers must have created the allocations first.
        this.inputAllocation.copyFrom(this.blurInput);
        if (Build.VERSION.SDK_INT >= 17) {
            this.blurScript.setInput(this.inputAllocation);
            this.blurScript.forEach(this.outputAllocation);
        }
        this.outputAllocation.copyTo(this.blurOutput);
    }

    public void setInSameLayout(boolean isSame) {
        inSameLayout = isSame;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped on the first attach, since the constructor already created the context; only a
        // detach clears it.
        if (this.renderScript == null) {
            initRenderScript(getContext());
            setBlurRadius(blurRadius);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context and its objects; they are recreated on attach.
        if (this.inputAllocation != null) {
            this.inputAllocation.destroy();
            this.inputAllocation = null;
        }
        if (this.outputAllocation != null) {
            this.outputAllocation.destroy();
            this.outputAllocation = null;
        }
        if (this.blurScript != null) {
            this.blurScript.destroy();
            this.blurScript = null;
        }
        if (this.renderScript != null) {
            this.renderScript.destroy();
            this.renderScript = null;
        }
        // A null canvas makes the next prepareBuffers rebuild the allocations against the
        // recreated RenderScript context.
        this.blurCanvas = null;
    }
}
