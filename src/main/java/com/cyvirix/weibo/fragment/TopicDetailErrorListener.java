package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class TopicDetailErrorListener implements Response.ErrorListener {
	final TopicDetailFragment fragment;

	TopicDetailErrorListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Shows a toast and then closes the dialog. loaded and the current moments are not
	 * touched.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.network_error);
		fragment.dismissProgressDialog();
	}
}
