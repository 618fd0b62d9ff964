/*
 * Image view that, while rotating is true, turns its canvas around its center by a further
 * rotationSpeed degrees counterclockwise on each draw. Each draw calls invalidate, so it keeps
 * redrawing as long as rotating stays set. Nothing in this class sets rotating.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoRotateImageView extends ImageView {

	public AutoRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean rotating;
	private float angle;
	/**
	 * Degrees per drawn frame, so the visible speed depends on the frame rate.
	 */
	private float rotationSpeed = 10;

	@Override
	public void draw(Canvas canvas) {
		if (rotating) {
			angle = (angle - rotationSpeed);
			canvas.rotate(angle, getWidth()/2, getHeight()/2);
			// Invalidating inside draw schedules the next frame, which keeps the spin going.
			invalidate();
		} else {
			// Rotating by 0 leaves the canvas unchanged. angle is kept, so spinning resumes from
			// the last position.
			canvas.rotate(0, getWidth()/2, getHeight()/2);
		}
		super.draw(canvas);
	}

}
