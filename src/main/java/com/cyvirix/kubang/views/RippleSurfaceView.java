/*
 * Hosts a transparent SurfaceView placed above the window, whose surface events go to a
 * RippleSurfaceCallback that is given this view. clearCanvas wipes whatever was drawn on the
 * surface.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 波浪圆环扩散动画
 */
public class RippleSurfaceView extends SurfaceView {

    /**
     * 动画控制
     */
    private SurfaceHolder holder;

    /**
     * 时间控制器
     */
    private Handler handler = new Handler();

    /**
     * 每秒刷新帧数
     */
    private int fps = 30;

    private AnimFinishCallback animFinishCallback;

    public RippleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(new RippleSurfaceCallback(this));
        // With the transparent pixel format, the surface sits over other views while its cleared
        // pixels let them show through.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * @param animFinishCallback the animFinishCallback to set
     */
    public void setmAnimFinishCallback(AnimFinishCallback animFinishCallback) {
        this.animFinishCallback = animFinishCallback;
    }

    public void clearCanvas() {
        // lockCanvas returns null when the surface does not exist, and then nothing is cleared.
        // CLEAR mode sets every pixel to fully transparent rather than blending.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

}
