package com.cyvirix.kubang.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 水波加文字图标：一个线程同时画水波（waveRenderer）和图标（beanRenderer）。
 */
public class WaterTextSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	BeanRenderer beanRenderer;
	WaveRenderer waveRenderer;
	SurfaceHolder holder;
	TextRefreshThread textRefreshThread;
	final RefreshHandler refreshHandler = new RefreshHandler(this);
	private WaterTextDrawThread drawThread;

	public WaterTextSurfaceView(Context context) {
		super(context);
		init();
	}

	public WaterTextSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		stopDrawing();
		RectF rect = new RectF(0, 0, width, height);
		drawThread = new WaterTextDrawThread(this, rect, rect);
		drawThread.start();
		refreshHandler.sendEmptyMessage(65296);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		stopDrawing();
	}

	private void stopDrawing() {
		refreshHandler.removeMessages(65296);
		if (drawThread != null) {
			drawThread.stopRunning();
			drawThread = null;
		}
		if (waveRenderer != null) {
			waveRenderer.setSensorEnabled(false);
		}
	}
}
