/*
 * Draw loop for a WaterTextSurfaceView that layers bubbles over waves. The constructor creates the
 * view's BeanRenderer for beanRect and WaveRenderer for waterRect, with the sensor on. Each frame
 * clears the canvas to transparent, draws waves, then beans on top, posts it, and sleeps out the
 * rest of a 20 ms frame, looping until stopRunning clears running.
 */
package com.cyvirix.kubang.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.cyvirix.kubang.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class WaterTextDrawThread extends Thread {

	final WaterTextSurfaceView surfaceView;
	private AtomicBoolean running;
	private AtomicBoolean paused;

	public WaterTextDrawThread(WaterTextSurfaceView view, RectF beanRect,
			RectF waterRect) {
		super();
		this.running = new AtomicBoolean(false);
		this.paused = new AtomicBoolean(false);
		this.surfaceView = view;
		this.surfaceView.beanRenderer = new BeanRenderer(view.getContext(),
				beanRect);
		this.surfaceView.waveRenderer = new WaveRenderer(view.getContext(),
				waterRect);
		this.surfaceView.waveRenderer.setSensorEnabled(true);
	}

	@Override
	public void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
			surfaceView.waveRenderer.resetPulse();
			// If setThreadPriority throws, running is never set and the loop below is skipped.
			this.running.set(true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		while (this.running.get()) {
			try {
				if (this.paused.get()) {
					// Blocks until something notifies the paused monitor, then draws the next
					// frame.
					waitWhilePaused();
				}
				long startTime = System.currentTimeMillis();
				Canvas canvas = this.surfaceView.holder.lockCanvas();
				if (canvas == null) {
					LogUtils.log("test.dev", " water canvas  === null");
					try {
						// With no canvas the loop logs, waits 40 ms and tries again rather than
						// ending.
						Thread.sleep(40L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					this.surfaceView.waveRenderer.draw(canvas);
					this.surfaceView.beanRenderer.drawBeans(canvas);
					this.surfaceView.holder.unlockCanvasAndPost(canvas);
					long diffTime = System.currentTimeMillis() - startTime;
					// Frame pacing: a 7 ms frame sleeps 13 ms, while a frame of 20 ms or more goes
					// on at once.
					if (20L - diffTime > 0L) {
						try {
							Thread.sleep(20L - diffTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.run();
	}

	public void stopRunning() {
		this.running.set(false);
	}

	private void waitWhilePaused() {
		synchronized (this.paused) {
			try {
				this.paused.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isActive() {
		return this.running.get() && !this.paused.get();
	}
}
