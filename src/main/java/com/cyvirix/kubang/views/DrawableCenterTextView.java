/*
 * Centres a text and one compound drawable as a single block by shifting the canvas before the
 * normal TextView drawing. Drawables are checked in the order left, right, top, and only the first
 * non-null one is used. A bottom drawable alone has no effect.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带drawablePadding的TextView居中对齐 ( 1.在xml中android:gravity="center" ; 2.设置padding) .
 */
public class DrawableCenterTextView extends TextView {
	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				float textWidth = getPaint()
						.measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = 0;
				drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// The shift is half the spare width. A 200 pixel view holding 100 pixels of text,
				// a 24 pixel icon and 6 pixels of padding moves right by (200 - 130) / 2 = 35.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			} else if (drawables[2] != null) {
				float textWidth = getPaint()
						.measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = 0;
				drawableWidth = drawables[2].getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// For a right drawable the sign is reversed, so the content moves left by half the
				// spare width.
				canvas.translate((bodyWidth - getWidth()) / 2, 0);
			} else if (drawables[1] != null) {
				// The text height is taken as the text size, so the shift is (height - (textSize +
				// iconHeight + padding)) / 2.
				float textHeight = getPaint().getTextSize();
				int drawablePadding = getCompoundDrawablePadding();
				int drawableHeight = 0;
				drawableHeight = drawables[1].getIntrinsicHeight();
				float bodyHeight = textHeight + drawableHeight + drawablePadding;
				canvas.translate(0, (getHeight() - bodyHeight) / 2);
			}
		}
		super.onDraw(canvas);
	}
}
