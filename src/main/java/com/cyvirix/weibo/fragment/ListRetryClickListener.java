/*
 * Click handler that scrolls the list fragment to the top and refreshes it, with no login check.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

class ListRetryClickListener implements View.OnClickListener {
	final WeiboListFragment fragment;

	ListRetryClickListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.scrollToTopAndRefresh();
	}
}
