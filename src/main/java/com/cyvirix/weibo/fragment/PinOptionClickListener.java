package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.Moment;

class PinOptionClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Moment item;

	PinOptionClickListener(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	/**
	 * Hands the item to pinMessage, but only when requireLogin returns true for the host
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		if (AppUtils.requireLogin(fragment.hostActivity, null))
			fragment.pinMessage(item);
	}
}
