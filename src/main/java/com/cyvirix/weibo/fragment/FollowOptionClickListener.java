/*
 * Click handler for a moment's follow option: the captured moment reaches followPublisher only
 * when AppUtils.requireLogin returns true for the fragment's host activity.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.Moment;

class FollowOptionClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Moment item;

	FollowOptionClickListener(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.requireLogin(fragment.hostActivity, null))
			fragment.followPublisher(item);
	}
}
