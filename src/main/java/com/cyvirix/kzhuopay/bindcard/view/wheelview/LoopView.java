package com.cyvirix.kzhuopay.bindcard.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚轮：中间一行是选中项，上下各画两行；上下拖动一行高换一项，首尾相接。
 */
public class LoopView extends View
{
	private static final int VISIBLE_ROWS = 5;

	private final List<String> items = new ArrayList<String>();
	private int selectedItem;
	private int initPosition;
	private WheelChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public LoopView(Context context)
	{
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
	}

	public void setItems(List<String> list)
	{
		items.clear();
		if (list != null)
		{
			items.addAll(list);
		}
		selectedItem = items.isEmpty() ? 0 : Math.min(initPosition, items.size() - 1);
		invalidate();
	}

	/** 字号，单位 sp。 */
	public void setTextSize(float size)
	{
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void reset()
	{
		items.clear();
		selectedItem = 0;
		initPosition = 0;
		invalidate();
	}

	public void setInitPosition(int position)
	{
		initPosition = position;
		if (position >= 0 && position < items.size())
		{
			selectedItem = position;
			invalidate();
		}
	}

	public void setListener(WheelChangeListener listener)
	{
		this.listener = listener;
	}

	public int getSelectedItem()
	{
		return selectedItem;
	}

	private float rowHeight()
	{
		return paint.getTextSize() * 2f;
	}

	/** 选中项移动 step 行（可为负），并通知监听。 */
	private void move(int step)
	{
		if (items.isEmpty() || step == 0)
		{
			return;
		}
		int size = items.size();
		selectedItem = ((selectedItem + step) % size + size) % size;
		invalidate();
		if (listener != null)
		{
			listener.onWheelChanged(selectedItem);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / rowHeight());
			if (rows != 0)
			{
				lastY -= rows * rowHeight();
				move(rows);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = (int) (rowHeight() * VISIBLE_ROWS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (items.isEmpty())
		{
			return;
		}
		int size = items.size();
		float row = rowHeight();
		float centerY = getHeight() / 2f;
		for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++)
		{
			String text = items.get(((selectedItem + i) % size + size) % size);
			paint.setColor(i == 0 ? Color.BLACK : Color.LTGRAY);
			canvas.drawText(text, getWidth() / 2f, centerY + i * row + paint.getTextSize() / 3, paint);
		}
	}
}
