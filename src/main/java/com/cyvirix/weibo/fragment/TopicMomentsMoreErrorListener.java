package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class TopicMomentsMoreErrorListener implements Response.ErrorListener {
	final TopicDetailFragment fragment;

	TopicMomentsMoreErrorListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Shows a toast and closes the dialog. cursor and the loaded moments stay unchanged.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.network_error);
		fragment.dismissProgressDialog();
	}

}
