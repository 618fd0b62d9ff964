/*
 * Connects the member list's pull gestures to SelectPersonActivity: load-more fetches the next
 * page, and refresh resets pageNo to 1 before reloading with true.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.sortlistview.LoadMoreListener;

class MemberListRefreshListener implements LoadMoreListener {
	final SelectPersonActivity activity;

	MemberListRefreshListener(SelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		this.activity.startLoadMember(false);
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		this.activity.startLoadMember(true);
	}

}
