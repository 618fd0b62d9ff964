/*
 * Touch handler that hides the face layout on every touch and returns false, so the touched view
 * still receives and handles the event.
 */
package com.cyvirix.weibo.fragment;

import android.view.MotionEvent;
import android.view.View;

class FollowHideListTouchListener implements View.OnTouchListener {
	final WeiboFollowFragment fragment;

	FollowHideListTouchListener(WeiboFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.faceLayout.setVisibility(View.GONE);
		return false;
	}
}
