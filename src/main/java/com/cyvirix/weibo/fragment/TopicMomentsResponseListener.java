/*
 * Handles the first page of a topic's moments. Every reply closes the progress dialog first. On
 * code "000" the moments list is cleared and refilled, and the list view gets either an
 * EmptyListAdapter or feedAdapter, with headerView made visible for feedAdapter.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.model2.MomentsResponse;

/**
 * First page of topic moments: replaces the list and stores the reply timestamp in cursor.
 */
class TopicMomentsResponseListener implements Response.Listener<String> {
	final TopicDetailFragment fragment;

	TopicMomentsResponseListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String jsonString) {
		try {
			fragment.dismissProgressDialog();
			String ensuredJsonString = AppUtils.ensureJson(jsonString);
			MomentsResponse result = new Gson().fromJson(ensuredJsonString,
					MomentsResponse.class);
			final String code = result.getCode();
			if ("000".equals(code)) {
				// Unlike the next-page listener, this takes the timestamp even when the page is
				// empty.
				fragment.cursor = result.getTimestamp();
				fragment.moments.clear();
				fragment.moments.addAll(result.getData());

				if (fragment.feedAdapter.getCount() <= 0) {
					fragment.listView.setAdapter(new EmptyListAdapter(
							fragment.hostActivity));
				} else {
					fragment.headerView.setVisibility(View.VISIBLE);
					fragment.listView.setAdapter(fragment.feedAdapter);
					fragment.feedAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, result.getMsg());
			}
		} catch (Exception e) {
			// Parse failures, such as a null result, are only logged, and no toast is shown.
			e.printStackTrace();
		}
	}

}
