/*
 * Applies a new-fans page response to NewAttentionMeActivity: on success it manages paging and the
 * empty view, on error it only stops the list's spinners.
 */
package com.cyvirix.kubang.frends.activity;

import android.view.View;

import com.cyvirix.kubang.frends.bean.Friend;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.FriendListResponse;

import java.util.List;

class NewFunsCallback extends ResultCallback<FriendListResponse> {

	NewFunsCallback(NewAttentionMeActivity activity) {

		this.activity = activity;
	}

	final NewAttentionMeActivity activity;

	@Override
	public void onSuccess(FriendListResponse data) {
		activity.lv.stopRefresh();
		// Page 1 means a fresh load, so old rows are dropped before appending; pageNo is advanced
		// even when the response is null.
		if (activity.pageNo == 1) {
			activity.adapter.clear();
		}
		activity.pageNo++;
		if (data != null) {
			List<Friend> list = data.getList();
			if (list != null) {
				activity.adapter.addItems(list);
			}
		}
		// With no rows the list is hidden and the none view is shown; tapping it leads to
		// WhoAttentionMeActivity.
		if (activity.adapter.getCount() == 0) {
			activity.lv.setVisibility(View.GONE);
			activity.none.setVisibility(View.VISIBLE);
			activity.none.setOnClickListener(new EmptyStateClickListener(this));
		}
	}

	@Override
	public void onError(String message) {
		activity.lv.stopLoadMore();
		activity.lv.stopRefresh();
	}
}
