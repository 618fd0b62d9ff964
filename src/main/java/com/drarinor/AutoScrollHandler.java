/*
 * Runs a pager's auto-scroll loop: each message 0 makes one scroll at the auto-scroll speed,
 * restores the swipe speed, then schedules the next message after the interval plus that scroll's
 * duration.
 */
package com.drarinor;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handler处理自动滚动对象
 * 
 * 
 */
class AutoScrollHandler extends Handler {

	/**
	 * Weak, so queued messages don't keep the pager alive; once it is collected, no scroll happens
	 * and no next message is sent.
	 */
	private final WeakReference<AutoScrollViewPager> pagerRef;
	public AutoScrollHandler(AutoScrollViewPager viewPager){
		pagerRef = new WeakReference<AutoScrollViewPager>(viewPager);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			AutoScrollViewPager viewPager = pagerRef.get();
			if (viewPager != null) {
				viewPager.scroller.setSpeedFactor(viewPager.autoScrollFactor);
				viewPager.scrollOnce();
				viewPager.scroller.setSpeedFactor(viewPager.swipeScrollFactor);
				viewPager.sendScrollMessage(viewPager.interval
						+ viewPager.scroller.getDuration());
			}
		default:
			break;
		}
	}
}
