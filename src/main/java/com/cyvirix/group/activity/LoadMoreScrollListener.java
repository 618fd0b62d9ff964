/*
 * Triggers GroupMemberActivity.loadMember when the list comes to rest with its last row visible.
 * onScroll records whether the bottom is reached, and onScrollStateChanged acts on that flag once
 * scrolling goes idle.
 */
package com.cyvirix.group.activity;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final GroupMemberActivity activity;
	 private boolean atBottom;


	LoadMoreScrollListener(GroupMemberActivity targetActivity) {
		this.activity = targetActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (atBottom && scrollState == SCROLL_STATE_IDLE) {
			activity.loadMember();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//firstVisibleItem是当前第一个可见项,visibleItemCount是可见项的总数,加起来就是最后一个可见项
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
        	// Example: first visible 7 plus 3 visible rows equals 10 total rows, so the end is
        	// showing.
        	atBottom = true;
        } else {
        	atBottom = false;
        }
	}
}
