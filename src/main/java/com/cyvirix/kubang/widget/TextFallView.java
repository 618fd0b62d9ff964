package com.cyvirix.kubang.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 飘落的弹幕图标：绘制线程按帧画renderer里的图标，抓取线程定时从服务器取新图标。
 */
public class TextFallView extends SurfaceView implements SurfaceHolder.Callback {

	BeanRenderer renderer;
	TextFallFetchThread fetchThread;
	final TextFallHandler handler = new TextFallHandler(this);
	SurfaceHolder holder;
	boolean autoRefresh = true;
	private TextFallDrawThread drawThread;
	private boolean paused;

	public TextFallView(Context context) {
		super(context);
		init();
	}

	public TextFallView(Context context, AttributeSet attrs) {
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
		if (!paused) {
			startFall(width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		stopFall();
	}

	/** 暂停：停止绘制和抓取 */
	public void pauseFall() {
		paused = true;
		stopFall();
	}

	/** 恢复：重新开始绘制和抓取 */
	public void resumeFall() {
		paused = false;
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			startFall(getWidth(), getHeight());
		}
	}

	private void startFall(int width, int height) {
		stopFall();
		RectF bounds = new RectF(0, 0, width, height);
		drawThread = new TextFallDrawThread(this, bounds, bounds);
		drawThread.start();
		autoRefresh = true;
		handler.sendEmptyMessage(65296);
	}

	private void stopFall() {
		autoRefresh = false;
		handler.removeMessages(65296);
		if (drawThread != null) {
			drawThread.stopDrawing();
			drawThread = null;
		}
	}
}
