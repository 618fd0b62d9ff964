/*
 * Touch listener that ties banner auto play to the user's finger on the pager.
 */
package com.cyvirix.weibo.view;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final WeiboBannerView banner;

	BannerTouchListener(final WeiboBannerView banner) {
		this.banner = banner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// ACTION_UP and ACTION_CANCEL restart play. DOWN and MOVE stop it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			banner.startAutoPlay();
			break;
		// Every action other than up and cancel stops play, not only down and move.
		default:
			banner.stopAutoPlay();
			break;
		}
		// Returning false leaves the event unconsumed, so the pager still handles swipes itself.
		return false;
	}
}
