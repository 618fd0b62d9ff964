/*
 * Base horizontal layout that a finger drag scrolls left to uncover a holder hidden on its right,
 * then snaps fully open or closed. A list passes each touch to handleTouch, which moves the view
 * with scrollTo while dragging and, on release, starts a Scroller animation through smoothScrollTo
 * that computeScroll advances frame by frame. scrollState tracks the phase (0 closed, 1 pressed, 2
 * open, 3 dragging) and is sent to the SlideListener on press and release.
 */
package com.cs.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 
 * @说明 滑出视图的基类
 */
public abstract class BaseSlideRightView extends LinearLayout {

	private Context context;
	private Scroller scroller;
	private SlideListener slideListener;
	// 滚动状态: 0 初始, 1 按下, 2 打开, 3 拖动
	private int scrollState = 0; // 滚动的初始化状态

	// default right holder width 120dp
	// 最左端右侧开始 , 拖动到最右端. 也就是右侧隐藏视图; 相对于Rilght端的位置
	private int rightHolderWidth = 120;
	// 执行点击事件的最小滑动距离,小于这个值认为是点击事件
	private int touchSlop = 0;

	private int lastX = 0;
	private int lastY = 0;

	public BaseSlideRightView(Context context) {
		super(context);
		init();
	}

	public BaseSlideRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		context = getContext();
		scroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL);

		// dip转PX
		rightHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightHolderWidth,
				getResources().getDisplayMetrics()));

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightHolderWidth() {
		return rightHolderWidth;
	}

	/**
	 * 
	 * @说明 设置右侧隐藏视图的宽度
	 * @param widthInDip
	 *            dip 值
	 */
	public void setRightHolderWidth(int widthInDip) {
		// dip转PX
		rightHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDip, getResources()
				.getDisplayMetrics()));
	}

	public void setOnSlideListener(SlideListener listener) {
		slideListener = listener;
	}

	/**
	 * 
	 * @说明 滑动到初始位置 (最左端)
	 */
	public void close() {
		// 根据对齐的位置, 滑动; 滑到最左端,右侧 隐藏的位置
		int to = 0;
		if (getScrollX() != to) {
			smoothScrollTo(to, 0);
			// The state is reset only when a scroll back is actually started.
			scrollState = 0;
		}
	}

	public boolean isDragging() {
		// Both checks are needed, so a state-3 move of a few pixels still counts as a press rather
		// than a drag.
		return scrollState == 3 && getScrollX() > touchSlop;
	}

	public int getScrollState() {
		return scrollState;
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		if (!isDragging()) {// 不是正在拖拽的时候, 正常
			super.dispatchSetPressed(pressed);
		}
	}

	/** handle touch event for scroller */
	public void handleTouch(MotionEvent event) {
		int action = event.getAction();
		int scrollX = 0;
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (slideListener != null) {
				// State 1 is recorded only when a listener is set.
				scrollState = 1;
				slideListener.onSlideStateChanged(this, 1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = touchX - lastX;
			int dy = touchY - lastY;
			// Moves that are not at least twice as horizontal as vertical are left to the list; dx
			// 10 with dy 6 is ignored because 10 < 12.
			if (Math.abs(dx) < Math.abs(dy) * 2) { // 判断x, y轴 的位移差
				break;
			}

			scrollX = getScrollX();
			// Scrolling runs opposite to the finger: a leftward move (negative dx) raises scrollX
			// and uncovers the right holder.
			int newScrollX = scrollX - dx; // 移动的距离, 累加(计算)
			if (dx != 0 && Math.abs(newScrollX) > touchSlop) { // 超过touchSlop才开始拖动
				// Clamps scrollX to between 0 and rightHolderWidth, so the view never scrolls past
				// either end.
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > rightHolderWidth) {
					newScrollX = rightHolderWidth;
				}
				scrollTo(newScrollX, 0);
				scrollState = 3;
			}
			break;
		case MotionEvent.ACTION_UP: // 手指抬起的时候, 处理控件的 scrollX
			scrollX = getScrollX();
			int move = 0;
			// Opens only when more than three quarters is uncovered: with a 120 px holder, scrollX
			// 91 snaps open and 90 snaps closed.
			if (scrollX - rightHolderWidth * 0.75 > 0) {
				move = rightHolderWidth;
			}
			smoothScrollTo(move, 0);
			scrollState = (move == 0) ? 0 : 2;
			if (slideListener != null) {
				slideListener.onSlideStateChanged(this, scrollState);
			}
			break;
		}
		// Stored for every action, including down, so the first move is measured from the press
		// point.
		lastX = touchX;
		lastY = touchY;
	}

	/** smooth scroll */
	private void smoothScrollTo(int destX, int destY) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// Duration is 3 ms per pixel, so closing from 120 px takes 360 ms.
		scroller.startScroll(
		/* X 当前的位置 */
		scrollX,
		/* Y */
		0,
		/* deltaX 移动的距离 */
		delta,
		/* deltaY */
		0,
		/* duration 持续时间 */
		/* 在制定时间之内, 移动一定的距离 */
		Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Requests another frame until computeScrollOffset reports the animation finished.
			postInvalidate();
		}
	}

}
