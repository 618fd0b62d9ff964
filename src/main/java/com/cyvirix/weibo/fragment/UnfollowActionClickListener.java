/*
 * Click handler that asks the fragment to unfollow the moment's publisher, but only after
 * AppUtils.requireLogin returns true for the host activity.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.Moment;

class UnfollowActionClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Moment item;

	UnfollowActionClickListener(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.requireLogin(fragment.hostActivity, null)) {
			fragment.unfollowPublisher(item);
		}
	}
}
