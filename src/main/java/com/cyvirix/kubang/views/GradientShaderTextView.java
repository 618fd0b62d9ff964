/*
 * Paints the text with a three-colour linear gradient and sweeps the gradient across the text by
 * redrawing every 30 ms with a growing translation. The gradient and matrix are built once, on the
 * first size change that gives a nonzero width. Until then no animation runs.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Using the rendering Matrix to control the offset of the gradient color
 */
public class GradientShaderTextView extends TextView {

	private int viewWidth = 0;
	private LinearGradient gradient;
	private int offset = 0;
	private Matrix matrix;
	private boolean animating = true;
	private int step = 15;
	private Paint paint;

	public GradientShaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GradientShaderTextView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (viewWidth == 0) {
			viewWidth = getMeasuredWidth();
			if (viewWidth > 0) {

				paint = getPaint();
				String text = getText().toString();
				int length = viewWidth;
				if (text.length() > 0) {
					// The gradient band spans twice the view width divided by the character count.
					// A 300 pixel view showing 10 characters gives a 60 pixel band from -60 to 0.
					length = viewWidth * 2 / text.length();
				}
				gradient = new LinearGradient(-length, 0, 0, 0, new int[] {
						0xffffae35, 0xffe58cb0, 0xfff4b395 }, new float[] {
						0.0f, 0.5f, 1.0f }, Shader.TileMode.CLAMP);

				paint.setShader(gradient);
				matrix = new Matrix();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int min = Math.max(length(), 1);
		if (animating && matrix != null) {
			float textLength = getPaint().measureText(getText().toString());
			offset += step;
			// Once the offset passes the measured text width or drops below 1, it resets to zero
			// and the step goes back to 15.
			if (offset > textLength + 1 || offset < 1) {
				step = 15;
				// restart the sweep from the left border
				offset = 0;
			}
			matrix.setTranslate(offset, 0);
			gradient.setLocalMatrix(matrix);
			// Posting another delayed invalidate keeps the sweep looping for as long as animating
			// stays true.
			postInvalidateDelayed(30);
		}
	}
}
