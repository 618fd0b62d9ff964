/*
 * Drives the frame loop for a TextFallView. Each pass locks the view's surface, clears it, lets a
 * BeanRenderer draw, posts the frame, and sleeps out the rest of a 60 fps budget. The constructor
 * replaces the view's renderer and releases any previous one. stopDrawing clears the running flag
 * and releases the renderer, and the loop exits at its next check.
 */
package com.cyvirix.kubang.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.cyvirix.kubang.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class TextFallDrawThread extends Thread {

	final TextFallView view;
	private AtomicBoolean running;
	private Object lock;
	private boolean paused;

	public TextFallDrawThread(final TextFallView view, RectF bounds,
			RectF bounds2) {
		super("drawthread");
		running = new AtomicBoolean(false);
		lock = new Object();
		this.view = view;
		paused = false;
		if (view.renderer != null) {
			view.renderer.release();
		}
		view.renderer = new BeanRenderer(view.getContext(), bounds);
	}

	@Override
	public void run() {
		try {
			running.set(true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// An error inside a frame is logged, and the loop carries on with the next frame.
		while (running.get()) {
			try {
				synchronized (lock) {
					if (paused) {
						lock.wait();
					}
				}
				long start = System.currentTimeMillis();
				Canvas canvas = null;
				canvas = view.holder.lockCanvas();
				// There is no surface yet, so the thread waits 40 ms (1000/25) and tries again.
				if (null == canvas) {
					LogUtils.log("test.dev", " water canvas  === null");
					try {
						Thread.sleep(1000 / 25);
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				}
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				view.renderer.drawBeans(canvas);
				view.holder.unlockCanvasAndPost(canvas);
				long wasted = System.currentTimeMillis() - start;
				// The frame budget is 16 ms by integer division. A 5 ms frame sleeps 11 ms, and a
				// frame of 16 ms or more does not sleep at all.
				if (1000 / 60 - wasted > 0) {
					try {
						Thread.sleep(1000 / 60 - wasted);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.run();
	}

	public void stopDrawing() {
		running.set(false);
		if (view.renderer != null) {
			view.renderer.release();
		}
	}

	public boolean isRunning() {
		return running.get();
	}
}
