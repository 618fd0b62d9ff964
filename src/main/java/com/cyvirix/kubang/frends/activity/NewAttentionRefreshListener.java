/*
 * Pull listener for the new-fans list: refresh resets paging to page 1 before reloading, while
 * load-more requests whatever page pageNo already holds.
 */
package com.cyvirix.kubang.frends.activity;

import com.cyvirix.kubang.views.XListViewListener;

class NewAttentionRefreshListener implements XListViewListener {

	NewAttentionRefreshListener(NewAttentionMeActivity activity) {
		this.activity = activity;
	}

	final NewAttentionMeActivity activity;

	@Override
	public void onXRefresh() {
		activity.pageNo = 1;
		activity.getNewFunsList();
	}

	@Override
	public void onXLoadMore() {
		activity.getNewFunsList();
	}
}
