/*
 * Click handler that scrolls the follow feed to the top and refreshes it, but only when
 * AppUtils.requireLogin returns true for the host activity.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;

class FollowLoginClickListener implements View.OnClickListener {
	final WeiboFollowFragment fragment;

	FollowLoginClickListener(WeiboFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.requireLogin(fragment.hostActivity, null)) {
			fragment.scrollToTopAndRefresh();
		}
	}
}
