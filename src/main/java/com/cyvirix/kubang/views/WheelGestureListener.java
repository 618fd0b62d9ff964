/*
 * Turns touch gestures into wheel scrolling. A press during a running scroll stops it, a drag
 * scrolls by the finger's movement, and a fling starts the scroller and the message loop that
 * animates it.
 */
package com.cyvirix.kubang.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheelView;

	WheelGestureListener(WheelView wheelView){
		this.wheelView=wheelView;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false when idle leaves the press unclaimed.
		if (wheelView.isScrollingPerformed) {
			wheelView.scroller.forceFinished(true);
			wheelView.clearMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		wheelView.startScrolling();
		// distanceY is the previous position minus the current one, so it is negated to scroll
		// with the finger.
		wheelView.doScroll((int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// The fling starts from the wheel's absolute offset, e.g. item 3 × height 40 + offset 5 =
		// 125.
		wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;

		// A non-cyclic wheel flings between 0 and count × item height; a cyclic one is bounded
		// only by ±Integer.MAX_VALUE.
		int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : wheelView.adapter
				.getCount() * wheelView.getItemHeight();
		int minY = wheelView.isCyclic ? -maxY : 0;

		wheelView.scroller.fling(0, wheelView.lastScrollY, 0,
				(int) -velocityY / 2, 0, 0, minY, maxY);
		// Message 0 makes the handler justify the wheel once the fling ends.
		wheelView.setNextMessage(0);
		return true;
	} 
};
