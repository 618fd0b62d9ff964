/*
 * Applies a refreshed follow feed. It stops the refresh header and parses the body as a
 * MomentListResult. On success it replaces the fragment's items, caches the raw JSON to a file,
 * and shows or hides the new-moments tip.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.weibo.model2.MomentListResult;

import java.util.concurrent.TimeUnit;

class FollowListSuccessListener implements Response.Listener<String> {
	final WeiboFollowFragment fragment;

	FollowListSuccessListener(WeiboFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		fragment.listView.stopRefresh();
		try {
			response = AppUtils.ensureJson(response);
			Gson gson = new Gson();
			MomentListResult result = gson.fromJson(response, MomentListResult.class);
			String callRet = result.getCode();
			String errMsg = result.getMsg();
			if ("000".equals(callRet)) {
				// Clearing before adding makes this a full replacement, whereas
				// FollowMoreSuccessListener only appends.
				fragment.items.clear();
				fragment.items.addAll(result.getData());
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.setAdapter(fragment.adapter);
				StorageUtils.writeToDownloadFile("getFollowList.json", response);
				int newMomentCount = result.getNewMomentCount();
				// A count of 3 gives the text "3条新动态" and passes 5000 ms to showTip; zero or below
				// hides the tip view instead.
				if (newMomentCount > 0) {
					String tip = String.format("%d条新动态", newMomentCount);
					fragment.showTip(tip, true, TimeUnit.SECONDS.toMillis(5));
				} else {
					// 没有新帖子，隐藏提醒
					fragment.tipView.setVisibility(View.GONE);
				}
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, callRet, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This check runs after the try block, so the empty view is updated even when parsing
		// fails or the server returns an error code.
		if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
			fragment.showEmptyView();
		} else {
			fragment.hideEmptyView();
		}
	}
}
