/*
 * On the list fragment, an upward fling (negative velocityY) hides the send button via
 * hideAnimator; any other fling shows it via showAnimator.
 */
package com.cyvirix.weibo.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyvirix.kubang.utils.LogUtils;

class ListFlingListener extends GestureDetector.SimpleOnGestureListener {
	final WeiboListFragment fragment;

	ListFlingListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		LogUtils.log("dev", "velocityY=" + velocityY);
		if (velocityY < 0) {// 上拉
			// isEnabled tracks whether the button is currently shown, so repeated flings in one
			// direction do not restart the animation.
			if (fragment.sendButton.isEnabled()) {
				fragment.hideAnimator.start();
				fragment.sendButton.setEnabled(false);
			}
		} else {
			if (!fragment.sendButton.isEnabled()) {
				fragment.showAnimator.start();
				fragment.sendButton.setEnabled(true);
			}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
