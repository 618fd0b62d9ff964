/*
 * A deprecated view with a white background that, once drawer holds a BeanRenderer, has it draw
 * the beans on each onDraw. It then invalidates itself, so it redraws every frame. It registers a
 * PuBuLayoutListener on construction and logs a debug line on each draw.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.LogUtils;

@Deprecated
public class PuBuView extends View {
	/**
	 * While this is null, onDraw draws only the background and requests no further frames.
	 */
	BeanRenderer drawer;
	PuBuThread callback;

	/**
	 * Only this attrs constructor exists, so the view must be inflated or built with explicit
	 * attributes.
	 */
	public PuBuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setBackgroundResource(R.color.white);
		getViewTreeObserver()
				.addOnGlobalLayoutListener(new PuBuLayoutListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != drawer) {
			drawer.drawBeans(canvas);
			// Invalidating inside onDraw schedules the next frame, keeping the redraw loop running
			// for as long as drawer is set.
			invalidate();
		}
		super.onDraw(canvas);
		LogUtils.debug("test.dev", "pubuView ondraw===" + System.currentTimeMillis());

	}
}
