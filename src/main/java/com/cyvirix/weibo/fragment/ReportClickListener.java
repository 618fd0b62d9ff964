/*
 * Click handler that, once AppUtils.requireLogin returns true, opens ReportActivity for the
 * moment's publisher and message id with the type argument "1".
 */
package com.cyvirix.weibo.fragment;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.my.activity.ReportActivity;
import com.cyvirix.weibo.model2.Moment;

class ReportClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Moment item;

	ReportClickListener(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// When requireLogin returns false, nothing is started here.
		if (AppUtils.requireLogin(fragment.hostActivity, null)) {
			Intent intent = ReportActivity.getLanuchIntent(fragment.hostActivity,
					item.getUserId(), item.getMsgId(), "1");
			fragment.hostActivity.startActivity(intent);
		}
	}
}
