/*
 * Volley error handler for the follow list: it closes the dialog and ends load-more, then shows or
 * hides the empty view depending on whether the adapter exists and holds items, and finally shows
 * the request-failed toast.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class WeiboFollowErrorListener implements Response.ErrorListener {
	final WeiboFollowFragment fragment;

	WeiboFollowErrorListener(WeiboFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
			fragment.hideEmptyView();
		} else {
			fragment.showEmptyView();
		}
		ToastUtils.showToast(R.string.request_failed);
	}
}
