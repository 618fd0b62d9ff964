/*
 * Stacks a water surface and a text surface in a FrameLayout. The water surface is centred at a
 * fixed size, and the text surface fills the frame and is added after it. Visibility changes reach
 * both surfaces as well as the frame.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.cyvirix.kubang.R;

public class WaterTextView extends FrameLayout {
	private WaterSurfaceView waterSurface;
	private TextSurfaceView textSurface;

	public WaterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		textSurface = new TextSurfaceView(getContext());
		waterSurface = new WaterSurfaceView(getContext());

		// Enabled before either surface is attached; no listener is set yet, so only the flag is
		// stored.
		waterSurface.setWaterEnabled(true);
		// Width comes from a dimension resource, and height keeps a 320:355 ratio to it: a width
		// of 355 px gives a height of 320 px.
		float size=getResources().getDimension(R.dimen.re_collect_confirm_btn_width);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(int)size, (int)(320*size/355));
		lp.gravity = Gravity.CENTER;
		addView(waterSurface, lp);
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(textSurface, lp2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Applies the value to both surfaces before the frame itself; the null checks let calls arrive
	 * before initViews has created them.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (this.textSurface != null) {
			this.textSurface.setVisibility(visibility);
		}
		if (this.waterSurface != null) {
			this.waterSurface.setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}

}
