/*
 * Handles a failed pull-to-refresh on the list fragment. It stops the refresh header, shows the
 * network-unavailable tip, then shows or hides the empty view by item count.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ListRefreshErrorListener implements Response.ErrorListener {
	final WeiboListFragment fragment;

	ListRefreshErrorListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		fragment.listView.stopRefresh();
		fragment.showTip("当前网络不可用，请检查网络设置", false, 0);
		if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
			fragment.showEmptyView();
		} else {
			fragment.hideEmptyView();
		}
	}
}
