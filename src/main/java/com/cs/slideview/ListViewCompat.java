/*
 * ListView whose rows are SlideViews: it sends each touch to the row under the finger so that row
 * can be dragged open, and hides the gesture from the list while a row is dragged.
 * dispatchTouchEvent picks the active row on press and keeps slideHandled; performItemClick reads
 * that flag and the row's state to swallow clicks that ended a drag or that close an open row.
 */
package com.cs.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewCompat extends ListView { 
 
	private SlideView activeSlideView; 
	private boolean slideHandled = false; 
 
	public ListViewCompat(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 
 
	public ListViewCompat(Context context, AttributeSet attrs, 
			int defStyle) { 
		super(context, attrs, defStyle); 
	} 
 
	public void closeActiveSlide() { 
		if (activeSlideView != null) { 
			activeSlideView.close(); 
		} 
	} 
 
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int position = pointToPosition((int) event.getX(),
						(int) event.getY());
				if (activeSlideView != null) {
					// Any row left open closes as soon as a new press starts.
					activeSlideView.close();
				}
				if (position != INVALID_POSITION) {
					// Turns the adapter position into a child index, since children exist only for
					// visible rows.
					int visibleIndex = (position - getFirstVisiblePosition())
							% getChildCount();
					// A child that is not a SlideView throws here; the catch below lets the event
					// go on to the list.
					activeSlideView = (SlideView) getChildAt(visibleIndex);
				} else {
					activeSlideView = null;
				}
				slideHandled = false;
				break;
			}
			if (activeSlideView != null) {
				activeSlideView.handleTouch(event);
				if (activeSlideView.isDragging()) {
					slideHandled = true;
					// Consuming the event keeps the list from scrolling or pressing a row during
					// the drag.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.dispatchTouchEvent(event); 
	} 
 
	@Override
	public boolean performItemClick(View view, int position, long id) {
		try {
			if (slideHandled) {
				return true;
			}
			// 2: 右侧视图已打开
			if (activeSlideView != null
					&& activeSlideView.getScrollState() == 2) {
				closeActiveSlide();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.performItemClick(view, position, id); 
	} 
}
