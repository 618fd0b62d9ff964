/*
 * Draws a circular progress indicator: a background ring, a progress arc or filled sector, and an
 * optional percentage in the middle. Colours, sizes, maximum, progress, start angle and style come
 * from XML attributes read in the constructor, and onDraw reads those fields on each draw.
 * setProgress clamps to the maximum and requests a redraw. The other setters only store values,
 * which show at the next draw.
 */
package com.cyvirix.kubang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.LogUtils;

public class RoundProgressBar extends View {
    /**
     * 画笔
     */
    private Paint paint = new Paint();

    /**
     * 圆形颜色
     */
    private int cricleColor;

    /**
     * 圆形进度条颜色
     */
    private int cricleProgressColor;

    /**
     * 进度条起始角
     */
    private float startAngle;


    /**
     * 中间进度百分比字符串颜色
     */
    private int textColor;

    /**
     * 中间进度百分比字符串字体大小
     */
    private float textSize;

    /**
     * 圆形线的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean showText;

    /**
     * 设置进度的风格，实心SOLID或者空心STROKE
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. Missing attributes fall back to a red ring, green arc
     * and text, 15 px text, a 5 px stroke, maximum 100, progress 0, text shown, angle 0 and style
     * 0. The fallback sizes are used as pixels because getDimension returns its default unchanged.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // 圆形颜色
        cricleColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbCircleColor, Color.RED);

        // 圆形进度条颜色
        cricleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbCircleProgressColor, Color.GREEN);

        // 中间进度百分比的字符串的颜色
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbDigitColor, Color.GREEN);

        // 中间进度百分比的字符串的字体大小
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_rpbDigitSize, 15);

        // 圆形线的宽度
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_rpbCircleWidth, 5);

        // 最大进度
        max = typedArray.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);

        // 当前进度
        progress = typedArray.getInteger(R.styleable.RoundProgressBar_rpbProgress, 0);

        //是否显示百分比
        showText = typedArray.getBoolean(R.styleable.RoundProgressBar_rpbShowText, true);

        // rpbArcStartAngle is read as startAngle, in degrees, and onDraw rotates the canvas by
        // it.
        startAngle = typedArray.getFloat(R.styleable.RoundProgressBar_rpbArcStartAngle, 0);

        // 0 draws a stroked arc and 1 a filled sector from the centre; any other value draws only
        // the background ring.
        style = typedArray.getInt(R.styleable.RoundProgressBar_rpbStyle, 0);

        // TypedArray instances are pooled, so this one is recycled once all values are read.
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 开始渲染之前先旋转一下画布
        canvas.save();
        // Arcs start at 0 degrees, the 3 o'clock position, so a startAngle of -90 makes the
        // progress begin at 12 o'clock.
        canvas.rotate(startAngle, getWidth() / 2.0F, getHeight() / 2.0F);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Both circle coordinates come from the width. Subtracting half the stroke keeps the ring
        // inside the view: width 100 and stroke 10 give centre 50 and radius 45, so the stroke
        // spans 40 to 50 from the centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        // roundWidth是让圆的线宽一半在内侧

        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿

        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        // Called on every draw, with the centre x as text.
        LogUtils.log("log", centre + "");

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleProgressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // Integer arithmetic truncates the sweep: 25 of 100 gives 90 degrees, and 1 of 7
                // gives 51.
                canvas.drawArc(oval, 0.0F, progress * 360 / max, false, paint); // 0,未使用中心
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    canvas.drawArc(oval, 0.0F, progress * 360 / max, true, paint); // 0,使用中心
                }
                break;
            default:
                break;
        }

        // The text is drawn after restore, so it stays upright whatever the start angle.
        canvas.restore();

        /**
         * 画圆圈中间的进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // With progress 1 and max 3 this gives 33.
        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0

        float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The percentage is shown only in style 0, when showText is true and the percentage is not
        // 0. The baseline sits half a text size below the centre, which roughly centers the text
        // vertically.
        if (showText && percent != 0 && style == 0) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values throw. The new maximum neither clamps the current progress nor requests a
     * redraw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }


    public synchronized int getProgress() {
        return progress;
    }


    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped to it, so setProgress(150) with max 100 stores 100.
        // postInvalidate lets this be called from any thread.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }


    public int getCricleColor() {
        return cricleColor;
    }


    /**
     * Like the other colour and size setters, this stores the value without requesting a redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }


    public int getCricleProgressColor() {
        return cricleProgressColor;
    }


    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    public float getTextSize() {
        return textSize;
    }


    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }


}
