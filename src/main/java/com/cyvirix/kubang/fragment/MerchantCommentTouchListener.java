/*
 * Detects an upward swipe on the comment list. On press, lastY holds the finger position; on
 * release, a rise of 500 pixels or more sets the fragment's swipedUp flag, which the comment load
 * task reads.
 */
package com.cyvirix.kubang.fragment;

import android.view.MotionEvent;
import android.view.View;

class MerchantCommentTouchListener implements View.OnTouchListener {

	final MerchantcommentFragment fragment;

	MerchantCommentTouchListener(MerchantcommentFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// -1 means no position has been recorded yet.
		if (fragment.lastY == -1) {
			fragment.lastY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			float newY = event.getRawY() - fragment.lastY;
			fragment.lastY = event.getRawY();
			// Example: press at y=1200 and release at y=650 gives -550, an upward swipe.
			if (newY <= -500) {
				fragment.swipedUp = true;
			} else {
				fragment.swipedUp = false;
			}
			break;
		}
		// Returning false leaves the event to the view's normal handling.
		return false;
	}

}
