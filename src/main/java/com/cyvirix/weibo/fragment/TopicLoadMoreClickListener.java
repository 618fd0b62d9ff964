/*
 * Click handler that calls onXLoadMore only while the fragment's loading flag is false, so clicks
 * during a load are ignored.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

class TopicLoadMoreClickListener implements View.OnClickListener {
	final TopicDetailFragment fragment;

	TopicLoadMoreClickListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.loading)
			fragment.onXLoadMore();
	}
}
