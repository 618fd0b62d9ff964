/*
 * Touch handler that hides the fragment's faceLayout on any touch and returns false, so the touch
 * still reaches the view's own handling.
 */
package com.cyvirix.weibo.fragment;

import android.view.MotionEvent;
import android.view.View;

class PersonalListTouchHideListener implements View.OnTouchListener {
	final PersonalWeiboListFragment fragment;

	PersonalListTouchHideListener(PersonalWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.faceLayout.setVisibility(View.GONE);
		return false;
	}
}
