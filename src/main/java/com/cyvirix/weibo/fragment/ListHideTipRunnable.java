/*
 * Runnable whose only work is hiding the list fragment's tip view when it runs.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

class ListHideTipRunnable implements Runnable {
	final WeiboListFragment fragment;

	ListHideTipRunnable(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.tipView.setVisibility(View.GONE);
	}
}
