package com.cyvirix.weibo.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses banner auto-play while a finger is down and resumes it on release.
 */
class BannerTouchListener implements View.OnTouchListener {
	final WeiboBannerView banner;

	BannerTouchListener(final WeiboBannerView banner) {
		this.banner = banner;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Only ACTION_UP restarts play. DOWN, MOVE and CANCEL all stop it.
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			banner.startAutoPlay();
			break;
		default:
			banner.stopAutoPlay();
			break;
		}
		// Returns false so the pager still receives the touch and can be swiped.
		return false;
	}
}
