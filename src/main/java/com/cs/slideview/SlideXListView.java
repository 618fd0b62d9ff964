package com.cs.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kubang.views.XListView;

public class SlideXListView extends XListView {
	
	private SlideView activeSlideView;
	private boolean slideHandled = false;
	private boolean canSlide = true;
	
	public SlideXListView(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
	}

	public SlideXListView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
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
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) { 	
		try {
			if (canSlide) { 
				switch (paramMotionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						int position = pointToPosition((int) paramMotionEvent.getX(), (int) paramMotionEvent.getY());
						if (activeSlideView != null) {
							activeSlideView.close();
						}
						if (position != INVALID_POSITION) { 
							int visibleInex = (position - getFirstVisiblePosition()) % getChildCount();
							View child = getChildAt(visibleInex); 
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
					activeSlideView.handleTouch(paramMotionEvent); 
					if (activeSlideView.isDragging()) { 
						slideHandled = true; 
						return true; 
					} 
				}
			} else {
				slideHandled = false; 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(paramMotionEvent); 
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
				notifyScrollCallback();
				return true; 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.performItemClick(view, position, id); 
	} 
}
