/*
 * Click callback that closes the group search screen by calling finish on its SearchGroupActivity.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.views.ClickCallback;

class FinishClickListener implements ClickCallback {
	final SearchGroupActivity activity;

	FinishClickListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.finish();
	}
}
