package com.cyvirix.my.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * Line chart of one ChartSeries: points at the series' x positions, labels under them.
 */
public class FancyChart extends View {
	private ChartSeries series;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FancyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(ChartSeries series) {
		this.series = series;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (series == null || series.values.isEmpty()) {
			return;
		}
		float textSize = 12 * getResources().getDisplayMetrics().density;
		paint.setTextSize(textSize);
		int max = 1;
		for (int v : series.values.values()) {
			max = Math.max(max, v);
		}
		int minX = series.values.firstKey(), maxX = series.values.lastKey();
		float left = textSize, right = getWidth() - textSize, top = textSize, bottom = getHeight() - 2 * textSize;
		float stepX = maxX == minX ? 0 : (right - left) / (maxX - minX);
		float lastX = -1, lastY = -1;
		paint.setColor(Color.parseColor(series.color));
		paint.setStrokeWidth(textSize / 6);
		for (Map.Entry<Integer, Integer> e : series.values.entrySet()) {
			float x = left + (e.getKey() - minX) * stepX;
			float y = bottom - (bottom - top) * e.getValue() / max;
			if (lastX >= 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, textSize / 3, paint);
			lastX = x;
			lastY = y;
		}
		paint.setColor(Color.GRAY);
		for (Map.Entry<Integer, String> e : series.labels.entrySet()) {
			float x = left + (e.getKey() - minX) * stepX;
			canvas.drawText(e.getValue(), x - paint.measureText(e.getValue()) / 2, getHeight() - textSize / 2, paint);
		}
	}
}
