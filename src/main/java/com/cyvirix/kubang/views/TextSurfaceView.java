/*
 * A transparent SurfaceView placed on top of the window, whose animation is run by a
 * TextRenderThread. Each surface change restarts that thread with a start rectangle covering the
 * whole view and an end rectangle over its centred middle half. Destroying the surface stops the
 * thread. Static accessors let code outside the instance read the holder and read or set the
 * renderer.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvirix.kubang.R;

import unnamed.TextRenderThread;
import unnamed.TextRenderer;

public class TextSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private TextRenderer renderer;
	private SurfaceHolder holder;
	private TextRenderThread renderThread;
	private int textColor;

	public TextSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextSurfaceView(Context context) {
		super(context);
		init();
	}

	private void init() {
		holder = getHolder();

		holder.addCallback(this);

		// On-top z-order together with a transparent pixel format lets the surface draw over the
		// window while uncovered pixels stay see-through.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		textColor = getResources().getColor(R.color.text_water);
	}

	/**
	 * Any running thread is stopped first, so the view holds only one thread reference. Integer
	 * division sets the target: for a 200x100 view, from is 0,0,200,100 and to is 50,25,150,75.
	 */
	public void startAnimation() {
		if (renderThread != null && renderThread.isRunning()) {
			renderThread.stopRunning();
			renderThread = null;
		}
		int w = getWidth();
		int h = getHeight();
		RectF from = new RectF(0, 0, w, h);

		RectF to = new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4);

		renderThread = new TextRenderThread(this, from, to);
		renderThread.start();
	}

	public void stopAnimation() {
		if (renderThread != null && renderThread.isRunning()) {
			renderThread.stopRunning();
			renderThread = null;
		}
	}

	/**
	 * Every size or format change restarts the animation; startAnimation reads getWidth and
	 * getHeight rather than these arguments.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		startAnimation();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopAnimation();
	}

	public static SurfaceHolder getSurfaceHolder(TextSurfaceView view) {
		return view.holder;
	}

	/**
	 * Stores the renderer on the given view and returns the same object.
	 */
	public static TextRenderer setRenderer(TextSurfaceView view,
			TextRenderer renderer) {
		view.renderer = renderer;
		return renderer;
	}

	public static TextRenderer getRenderer(
			TextSurfaceView view) {
		return view.renderer;
	}
}
