/*
 * Refresh callback that calls onXRefresh only when the fragment's loading flag is false, ignoring
 * requests during a load.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.weibo.view.ActionCallback;

class TopicRefreshListener implements ActionCallback {
	final TopicDetailFragment fragment;

	TopicRefreshListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		if (!fragment.loading)
			fragment.onXRefresh();
	}
}
