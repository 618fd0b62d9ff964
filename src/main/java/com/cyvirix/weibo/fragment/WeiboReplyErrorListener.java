/*
 * Volley error handler for the detail screen's reply requests: it closes the dialog, ends both the
 * load-more and refresh states of the list, and shows the request-failed toast.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class WeiboReplyErrorListener implements Response.ErrorListener {
	final WeiboDetailFragment fragment;

	WeiboReplyErrorListener(WeiboDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		fragment.listView.stopRefresh();
		ToastUtils.showToast(R.string.request_failed);
	}
}
