/*
 * Receives the friend-list result for BlacklistActivity. On success it ends the pull-to-refresh
 * and hands any non-null list to the activity's adapter. On error it ends both refresh and
 * load-more, and the adapter keeps its old rows.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.FriendListResponse;

class BlacklistCallback extends ResultCallback<FriendListResponse> {

	final BlacklistActivity activity;
	
	BlacklistCallback(BlacklistActivity blacklistActivity) {
		this.activity = blacklistActivity;
	}

	@Override
	public void onSuccess(FriendListResponse response) {
		activity.listView.stopRefresh();
		if (response != null && response.getList() != null) {
			activity.adapter.setData(response.getList());
		}
	}
	@Override
	public void onError(String errorObj) {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
