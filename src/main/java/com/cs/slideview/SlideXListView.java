/*
 * Row-sliding touch routing on top of XListView: the row under a press becomes the active
 * SlideView and gets every touch of that gesture, and the list is kept out while the row is
 * dragged. Unlike ListViewCompat, it checks that the touched child really is a SlideView and can
 * be switched off with setCanSlide. performItemClick uses slideHandled and the active row's state
 * to swallow clicks that ended a drag or that close an open row.
 */
package com.cs.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kubang.views.XListView;

public class SlideXListView extends XListView {
	
	private SlideView activeSlideView;
	private boolean slideHandled = false;
	/**
	 * When false, touches go straight to the list and slideHandled is cleared so clicks pass
	 * through.
	 */
	private boolean canSlide = true;
	
	public SlideXListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideXListView(Context context) {
		super(context);
	}
	
	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}
	
	public void notifyScrollCallback() {
		if(activeSlideView != null)
			activeSlideView.close();
	}
			
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) { 	
		try {
			if (canSlide) { 
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						int position = pointToPosition((int) event.getX(), (int) event.getY());
						if (activeSlideView != null) {
							activeSlideView.close();
						}
						if (position != INVALID_POSITION) { 
							// Adapter position to child index: position 7 with first visible 5
							// gives child 2.
							int visibleIndex = (position - getFirstVisiblePosition()) % getChildCount();
							View child = getChildAt(visibleIndex); 
							// Children that are not SlideViews leave no active row, so their
							// touches go to the list unchanged.
							if(child != null && child instanceof SlideView){
								activeSlideView = (SlideView)child;
							} else {
								activeSlideView = null;
							}
						} else { 
							activeSlideView = null; 
						} 
						slideHandled = false; 
						break; 
					default:
						break;
				}
				if (activeSlideView != null) { 
					activeSlideView.handleTouch(event); 
					if (activeSlideView.isDragging()) { 
						slideHandled = true; 
						// Consuming the event keeps the list from scrolling or pressing a row
						// during the drag.
						return true; 
					} 
				}
			} else {
				slideHandled = false; 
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
				// A tap while the row is open only closes it, and the item click is not delivered.
				notifyScrollCallback();
				return true; 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.performItemClick(view, position, id); 
	} 
}
