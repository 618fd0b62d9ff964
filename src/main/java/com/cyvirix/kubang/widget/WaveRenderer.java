/*
 * Draws an animated water panel inside the given bounds: two clipped sine waves over a background
 * color, a background image, pulsing rings, and a foreground image at the bottom. The constructor
 * loads colors, paints and bitmaps, then computeLayout sizes the wave area from the background
 * bitmap's aspect ratio. resetPulse must run before the first draw, because it creates the wave
 * path and draw filter and sets the ring sizes. Each draw call advances one frame: it eases
 * rotation toward targetRotation, moves the wave phase, and grows the rings. recycle frees the
 * bitmaps and unregisters the gravity sensor.
 */
package com.cyvirix.kubang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.ProgressBarController;
import com.cyvirix.kubang.views.SineWave;

public class WaveRenderer {
    /**
     * wave panel layout.
     */
    private RectF bounds;
    /**
     * layout gravity.
     * gravity - can be {@link android.view.Gravity#TOP},
     * {@link android.view.Gravity#BOTTOM},
     * {@link android.view.Gravity#CENTER}, default is
     * {@link android.view.Gravity#TOP}
     */
    private int gravity = Gravity.TOP;
    /**
     * Center of the rings, set a little below the bottom image's center.
     */
    private int centerX;
    private int centerY;
    /**
     * Base ring size, a third of the bottom area's width. Both growing rings restart from it.
     */
    private int baseRadius;
    private int halfRadius;
    private int pulseRadius1;
    private int pulseRadius2;
    /**
     * Height over width of the ring bitmap, used to keep the rings in proportion.
     */
    private double bitmapRatio;
    private float pulseStep;
    /**
     * Alpha lost for each pixel a ring grows past baseRadius.
     */
    private double alphaStep;
    private int maxAlpha;
    private int currentAlpha;
    /**
     * In dp, and multiplied by density wherever it is used.
     */
    private float bottomPadding = 6f;

    private ProgressBarController waveDrawer;

    private static final float waveSmoothness = 0.4f;

    /**
     * Horizontal wave level.
     */
    private float waveLevel;

    private int waveWidth;
    private int waveHeight;

    private RectF bottomRect;
    private RectF waveRect;
    private RectF pulseRect;

    /**
     * Scales the background bitmap to the full bounds width. Example: bounds of 1080x1000 and a
     * 540x400 bitmap give a scale of 2 and a waveHeight of 800. CENTER gravity then puts top at
     * 100 and waveLevel at (100+800)*2/5 = 360.
     */
    private void computeLayout() {
        waveWidth = (int) bounds.width();
        double waveScale = 1D * bounds.width() / bgBitmap.getWidth();
        waveHeight = (int) (bgBitmap.getHeight() * waveScale);

        waveDrawer = new SineWave(waveWidth / 30, waveSmoothness, 720 / waveWidth);

        float top = 0;

        switch (this.gravity) {
            case Gravity.CENTER:
            case Gravity.CENTER_VERTICAL:
                top = (bounds.height() - waveHeight) / 2;
                break;
            case Gravity.BOTTOM:
                top = bounds.height() - waveHeight;
                break;
            case Gravity.FILL:
            case Gravity.TOP:
                top = 0;
                break;
        }
        // A wave taller than the bounds is pinned to the top instead of starting above it.
        if (top < 0)
            top = 0;
        waveRect = new RectF(0, top, waveWidth, top + waveHeight);
        // The bottom strip is the scaled foreground bitmap plus 6 dp, anchored to the bottom edge
        // of the wave area.
        float bottomHeight = (float) (waveScale * bottomBitmap.getHeight() + bottomPadding * density);
        bottomRect = new RectF(0, waveRect.bottom - bottomHeight, waveWidth, waveRect.bottom);

        waveLevel = (top + waveHeight) * 2 / 5;

        // The offset is applied last, so the layout math above stays relative to the bounds
        // origin. buildWavePath applies the same offset to its path.
        waveRect.offset(bounds.left, bounds.top);
        bottomRect.offset(bounds.left, bounds.top);
        // Reused by drawPulse, so each frame resets this rectangle instead of allocating a new
        // one.
        pulseRect = new RectF(bottomRect);
    }

    private Context context;

    public WaveRenderer(Context context, RectF bounds) {

        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        this.bounds = bounds;
        colorWave1 = context.getResources().getColor(R.color.chat_fragment_bg);
        colorWave2 = context.getResources().getColor(R.color.wave_layer2);
        colorStroke = context.getResources().getColor(R.color.real_name_color);

        colorBackground = context.getResources().getColor(R.color.notice_bg_color);
        // Rings are blended in LIGHTEN mode, so each pixel keeps the brighter of the ring and what
        // lies beneath it.
        lightenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        fillPaint = new Paint();
        fillPaint.setColor(colorStroke);

        // The bitmaps must be decoded before computeLayout, which reads their sizes.
        if (bottomBitmap == null) {
            bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_foreground);
            pulseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hole);
            bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_background);
        }
        computeLayout();
    }

    /**
     * Example with a 1080 px wide bottom area: baseRadius 360, halfRadius 180, the second ring
     * starting at 360-288 = 72, pulseStep 27, and alphaStep 180/720 = 0.25.
     */
    public void resetPulse() {
        wavePath = new Path();
        wavePath.setFillType(Path.FillType.WINDING);

        phase = 0;

        // Turns on anti-aliasing and bitmap filtering for every draw on the canvas.
        filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        centerX = (int) bottomRect.centerX();
        centerY = (int) (bottomRect.centerY() + bottomPadding * density);
        baseRadius = (int) (bottomRect.width() / 3);

        pulseRadius1 = baseRadius;
        halfRadius = baseRadius / 2;
        pulseRadius2 = (int) (baseRadius - halfRadius * 1.6);
        bitmapRatio = (1D * pulseBitmap.getHeight()) / (1D * pulseBitmap.getWidth());
        pulseStep = bottomRect.width() / 40f;
        alphaStep = (280D - 100D) / (1D * (bottomRect.width() - baseRadius));
        maxAlpha = 255;
        currentAlpha = 255;
    }

    private Paint lightenPaint;
    private Paint overlayPaint;
    private Paint fillPaint;
    private DrawFilter filter;
    private Path wavePath;
    private int colorStroke;

    private int colorBackground;
    private int colorWave1;
    private int colorWave2;

    private float density;
    private int phaseStep = 25;
    private int phase;
    private float rotation;
    /**
     * Package-visible, and nothing else in this class writes it. draw moves rotation a sixth of
     * the remaining gap each frame. For example, 0 moving toward 12 becomes 2, then about 3.67.
     */
    float targetRotation = 0;

    @SuppressLint("InlinedApi")
    public void setSensorEnabled(boolean enabled) {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (enabled && sensorListener == null) {
            if (sdkVersion >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                SensorManager sensorManager = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
                sensor = sensorManager
                        .getDefaultSensor(android.hardware.Sensor.TYPE_GRAVITY);
                sensorListener = new WaterTiltListener(this);
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        } else if (sensorListener != null && sensor != null) {
            SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(sensorListener, sensor);
            sensor = null;
            sensorListener = null;
        }
    }

    private SensorEventListener sensorListener;
    private Sensor sensor;

    private final int fps = 60;
    private Bitmap bottomBitmap;
    private Bitmap pulseBitmap;
    private Bitmap bgBitmap;

    /**
     * called when finished using this renderer.
     */
    public void recycle() {
        if (bottomBitmap != null) {
            bottomBitmap.recycle();
            bottomBitmap = null;
        }
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (pulseBitmap != null) {
            pulseBitmap.recycle();
            pulseBitmap = null;
        }
        // Must run before context is cleared, because unregistering looks up the sensor service
        // through it.
        setSensorEnabled(false);
        context = null;
    }

    /**
     * Clip nesting: the outer save limits everything after it to waveRect. Each wave gets its own
     * rotated save, so its rotation and path clip are undone before the next layer is drawn.
     */
    public void draw(Canvas canvas) {       
            if (canvas == null) {
                return;
            }
            if (rotation != targetRotation) {
                rotation = rotation + (targetRotation - rotation) / 6;
            }
            canvas.setDrawFilter(filter);
            canvas.drawRect(bounds, fillPaint);
            canvas.save();

            canvas.clipRect(waveRect);
            canvas.drawColor(colorBackground);
            canvas.save();
            canvas.rotate(rotation, waveRect.centerX(), waveRect.centerY());

            // The back wave is built 190 degrees out of step and with setAnimating false. The
            // front wave uses 0 degrees and true.
            buildWavePath(wavePath, phase, 190, waveLevel, false);
            canvas.clipPath(wavePath, Region.Op.INTERSECT);

            canvas.drawColor(colorWave2);

            canvas.restore();

            canvas.save();
            canvas.rotate(rotation, waveRect.centerX(), waveRect.centerY());
            buildWavePath(wavePath, phase, 0, waveLevel, true);

            canvas.clipPath(wavePath, Region.Op.INTERSECT);

            canvas.drawColor(colorWave1);

            canvas.restore();

            // Skipped once recycle has freed the bitmap.
            if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, null, waveRect, null);
            }
            canvas.save();

            // Static ring at baseRadius width and full alpha, drawn beneath the growing rings.
            drawPulse(baseRadius / 2,
                    (int) ((baseRadius / 2) * bitmapRatio), centerX, centerY,
                    canvas, 255);
            // In the example above, the ring grows 27 px per frame until it reaches the bottom
            // width, fading from 255 to 255-720*0.25 = 75. It then restarts at baseRadius.
            if (pulseRadius1 < bottomRect.width()) {
                pulseRadius1 = (int) (pulseRadius1 + pulseStep);
                currentAlpha = (int) (maxAlpha - (pulseRadius1 - baseRadius)
                        * alphaStep);
            } else {
                pulseRadius1 = baseRadius;
                currentAlpha = maxAlpha;
            }
            drawPulse(pulseRadius1 / 2, (int) ((pulseRadius1 / 2) * bitmapRatio),
                    centerX, centerY, canvas, currentAlpha);
            if (pulseRadius2 < bottomRect.width()) {
                pulseRadius2 = (int) (pulseRadius2 + pulseStep);
                currentAlpha = (int) (maxAlpha - (pulseRadius2 - baseRadius)
                        * alphaStep);
            } else {
                pulseRadius2 = baseRadius - halfRadius;
                currentAlpha = maxAlpha;
            }
            // The second ring is drawn only once it passes baseRadius, so it trails the first.
            // After wrapping it restarts at baseRadius - halfRadius, for example 180, which is
            // below the drawn size.
            if (pulseRadius2 > baseRadius) {
                drawPulse(pulseRadius2 / 2,
                        (int) ((pulseRadius2 / 2) * bitmapRatio), centerX,
                        centerY, canvas, currentAlpha);
            }

            canvas.restore();

            if (bottomBitmap != null) {
                canvas.drawBitmap(bottomBitmap, null, bottomRect, overlayPaint);
            }
            canvas.restore();
            // Advances the wave phase by 25 each frame.
            phase = phase + phaseStep;
    }

    /**
     * Reuses the given path, and reset drops the previous wave. The curve is sampled every 4 dp
     * (12 px at density 3) and then at the exact right edge. The path is then closed down to
     * waveHeight, so the filled region lies below the curve.
     */
    private Path buildWavePath(Path path, int phase, double degrees,
                               float level, boolean step) {
        path.reset();
        double angle = degrees / waveDrawer.getValue();
        waveDrawer.setAnimating(step);
        path.moveTo(0, waveDrawer.mapValue(0.0f + angle, phase) + level);
        int sampleStep = (int) (4 * density);
        for (int i = sampleStep; i < waveWidth; i += sampleStep) {
            path.lineTo(i, waveDrawer.mapValue(i + angle, phase) + level);
        }
        path.lineTo(waveWidth, waveDrawer.mapValue(waveWidth + angle, phase)
                + level);
        path.lineTo(waveWidth, waveHeight);
        path.lineTo(0, waveHeight);
        path.offset(bounds.left, bounds.top);
        path.close();
        return path;
    }

    /**
     * Half sizes are passed in, so the drawn ring's width equals the radius value given by draw.
     * The alpha is applied through the LIGHTEN paint.
     */
    private void drawPulse(int widthRadius, int heightRadius, int cx, int cy,
                           Canvas canvas, int alpha) {
        // Lets draw keep running after recycle has freed the bitmap.
        if (pulseBitmap == null) {
            return;
        }
        pulseRect.set(cx - widthRadius, cy - heightRadius, cx + widthRadius, cy
                + heightRadius);
        lightenPaint.setAlpha(alpha);
        canvas.drawBitmap(pulseBitmap, null, pulseRect, lightenPaint);
    }
}
