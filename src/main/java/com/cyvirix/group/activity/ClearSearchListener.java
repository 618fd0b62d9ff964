/*
 * Resets the group search to its start: page 1, an empty search field, then a fresh group load
 * through the activity.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickHandler;

class ClearSearchListener implements ClickHandler {
	final SearchGroupActivity activity;

	ClearSearchListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.pageNo = 1;
		this.activity.searchView.setText("");
		this.activity.startLoadGroup();
	}
}
