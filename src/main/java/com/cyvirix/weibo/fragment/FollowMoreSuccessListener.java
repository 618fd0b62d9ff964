/*
 * Handles a load-more reply for the follow feed. It stops the load-more footer and parses the body
 * as a MomentListResult. On success it appends the new moments to the existing items and notifies
 * the adapter.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.MomentListResult;

class FollowMoreSuccessListener implements Response.Listener<String> {
	final WeiboFollowFragment fragment;

	FollowMoreSuccessListener(WeiboFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		try {
			response = AppUtils.ensureJson(response);
			Gson gson = new Gson();
			MomentListResult result = gson.fromJson(response, MomentListResult.class);
			String callRet = result.getCode();
			String errMsg = result.getMsg();
			if ("000".equals(callRet)) {
				fragment.items.addAll(result.getData());
				fragment.adapter.notifyDataSetChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, callRet, errMsg);
			}
			// This empty-view check sits inside the try, so a parse failure skips it and the view
			// keeps its previous state.
			if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
				fragment.showEmptyView();
			} else {
				fragment.hideEmptyView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
