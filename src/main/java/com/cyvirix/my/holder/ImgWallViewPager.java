/*
 * Lets ViewPager handle touch interception and touch events as usual. Anything they throw is
 * caught and printed, and the event is reported as not intercepted or not handled by returning
 * false.
 */
package com.cyvirix.my.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows exceptions thrown while handling touch events.
 */
public class ImgWallViewPager extends ViewPager {

	public ImgWallViewPager(Context context) {
		super(context);
	}

	public ImgWallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// This false is the answer returned when the superclass throws.
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
