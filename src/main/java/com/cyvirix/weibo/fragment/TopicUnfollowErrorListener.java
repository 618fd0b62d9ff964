/*
 * Volley error handler for unfollowing a topic: it only shows the network-error toast, leaving the
 * fan count and follow state as they were.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class TopicUnfollowErrorListener implements Response.ErrorListener {
	final TopicDetailFragment fragment;

	TopicUnfollowErrorListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.network_error);
	}
}
