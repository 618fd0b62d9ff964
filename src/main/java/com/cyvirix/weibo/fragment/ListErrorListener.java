/*
 * Handles a failed load-more on the list fragment. It stops the load-more footer, updates the
 * empty view from the adapter's count, then shows the network-unavailable tip.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ListErrorListener implements Response.ErrorListener {
	final WeiboListFragment fragment;

	ListErrorListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		// A null adapter is treated as empty.
		if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
			fragment.showEmptyView();
		} else {
			fragment.hideEmptyView();
		}
		fragment.showTip("当前网络不可用，请检查网络设置", false, 0);
	}
}
