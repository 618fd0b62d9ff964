package com.cyvirix.kubang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cyvirix.kubang.views.CircleImageView;

/**
 * 带一圈描边的圆形头像。
 */
public class StrokeColorImageView extends CircleImageView {

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StrokeColorImageView(Context context) {
		super(context);
		init();
	}

	public StrokeColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.LTGRAY);
		strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width > 0 && height > 0) {
			float radius = Math.min(width, height) / 2f - strokePaint.getStrokeWidth() / 2f;
			canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, strokePaint);
		}
	}
}
