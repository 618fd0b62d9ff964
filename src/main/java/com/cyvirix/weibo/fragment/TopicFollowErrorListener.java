/*
 * Volley error handler for following a topic: it only shows the network-error toast, so the fan
 * count and follow state are left untouched.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class TopicFollowErrorListener implements Response.ErrorListener {
	final TopicDetailFragment fragment;

	TopicFollowErrorListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.network_error);
	}
}
