/*
 * A transparent on-top SurfaceView that runs a WaterRenderThread sized to the view, restarting it
 * on each surface change and stopping it when the surface is destroyed. A WaterSurfaceListener, if
 * one is set, hears of surface destruction and of each change to the enabled flag. Code outside
 * the instance reaches the text_water colour, the holder, the listener and the flag through static
 * accessors that take the view.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvirix.kubang.R;

import unnamed.WaterRenderThread;
import unnamed.WaterSurfaceListener;

public class WaterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private int textColor;
	private WaterRenderThread renderThread;
	private WaterSurfaceListener listener;
	private boolean enabled;

	public WaterSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaterSurfaceView(Context context) {
		super(context);
		init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		textColor = getResources().getColor(R.color.text_water);
	}

	/**
	 * Any running thread is stopped first; width and height are read at call time, so a call
	 * before layout passes 0 for both.
	 */
	public void startAnimation() {
		if (renderThread != null && renderThread.isRunning()) {
			renderThread.stopRunning();
			renderThread = null;
		}
		renderThread = new WaterRenderThread( this,
				getWidth(), getHeight());
		renderThread.start();
	}

	public void stopAnimation() {
		if (renderThread != null && renderThread.isRunning()) {
			renderThread.stopRunning();
			renderThread = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		startAnimation();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * stopAnimation runs before the listener is notified of the destroyed surface.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopAnimation();
		if (listener != null) {
			listener.onSurfaceDestroyed();
		}
	}

	public static int getColor2(WaterSurfaceView view) {
		return view.textColor;
	}

	public static SurfaceHolder getSurfaceHolder(WaterSurfaceView view) {
		return view.holder;
	}

	public static WaterSurfaceListener setListener(WaterSurfaceView view, WaterSurfaceListener listener) {
		view.listener = listener;
		return listener;
	}

	public static WaterSurfaceListener getListener(WaterSurfaceView view) {
		return view.listener;
	}

	public static boolean isWaterEnabled(WaterSurfaceView view) {
		return view.enabled;
	}

	/**
	 * Notifies the listener on every call, even when the value is unchanged; with no listener set,
	 * the flag is only stored.
	 */
	public void setWaterEnabled(boolean enabled) {
		this.enabled = enabled;
		if (listener != null) {
			listener.onWaterEnabledChanged(this.enabled);
		}
	}

}
