/*
 * Row click handler for new fans that starts the personal home page of the bound Friend, using its
 * user id and the adapter's context.
 */
package com.cyvirix.kubang.frends.activity;

import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.frends.bean.Friend;

class NewFunsItemClickListener implements View.OnClickListener {

	NewFunsItemClickListener(NewFunsAdapter adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	final NewFunsAdapter adapter;
	final Friend friend;

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(PersonalHomePageActivity.getLaunchIntent(adapter.context, friend.getUserId()));
	}
}
