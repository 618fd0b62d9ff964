/*
 * Runnable that sets the follow fragment's tip view to GONE when run.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

class FollowHideTipRunnable implements Runnable {
	final WeiboFollowFragment fragment;

	FollowHideTipRunnable(WeiboFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.tipView.setVisibility(View.GONE);
	}
}
