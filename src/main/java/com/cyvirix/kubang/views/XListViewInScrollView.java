/*
 * XListView variant that returns true for every MOVE without passing it on, so inside a scrolling
 * container the list neither scrolls nor resizes its header or footer on drags; other actions,
 * including release, go through XListView's handling.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 作用：在具有滚动性质的容器内的xlistview测试
 *
 */
public class XListViewInScrollView extends XListView {

	public XListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewInScrollView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed=false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			consumed=true;
			break;
			default:{
				consumed=super.onTouchEvent(ev);
			}break;
		}
		return consumed;
	}

}
