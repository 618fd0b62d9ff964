/*
 * Daemon thread that draws only waves on a WaterSurfaceView. The constructor creates a
 * WaveRenderer sized width by height, stores it on the view and copies the view's sensor setting
 * to it. run resets the pulse, then fills the background, draws the waves and posts each frame
 * until stopRunning clears running.
 */
package com.cyvirix.kubang.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicBoolean;

class SurfaceDrawThread extends Thread {

	final WaterSurfaceView surfaceView;
	public AtomicBoolean running;

	public SurfaceDrawThread(WaterSurfaceView view, int width, int height) {
		super();
		this.running = new AtomicBoolean(false);
		this.surfaceView = view;
		this.setDaemon(true);
		RectF bounds = new RectF(
			0.0f, 0.0f, width, height
		);
		this.surfaceView.waveRenderer = new WaveRenderer(
			view.getContext(), bounds
		);
		this.surfaceView.waveRenderer.setSensorEnabled(
			this.surfaceView.sensorEnabled
		);
	}

	@Override
	public void run() {
		surfaceView.waveRenderer.resetPulse();
		this.running.set(true);
		while (this.running.get()) {
			try {
				Canvas canvas = this.surfaceView
					.holder
					.lockCanvas();
				// No surface to draw on: run returns and the thread ends instead of retrying.
				if (canvas == null) {
					return;
				}
				canvas.drawColor(this.surfaceView.backgroundColor);
				this.surfaceView.waveRenderer.draw(canvas);
				this.surfaceView.holder.unlockCanvasAndPost(canvas);
				try {
					// A fixed 25 ms pause after each frame caps drawing at about 40 frames per
					// second.
					Thread.sleep(25L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isRunning() {
		return this.running.get();
	}

	public void stopRunning() {
		this.running.set(false);
	}
}
