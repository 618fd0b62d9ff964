/*
 * Handles the reply for the next page of a topic's moments. After closing the dialog it parses a
 * MomentsResponse, and on code "000" it appends the page to moments and notifies feedAdapter.
 * Other codes go to AppUtils.handleApiErrorNoCallback.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.MomentsResponse;

class TopicMomentsMoreResponseListener implements Response.Listener<String> {
	final TopicDetailFragment fragment;

	TopicMomentsMoreResponseListener(TopicDetailFragment fragment) {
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
				// The timestamp advances only for a non-empty page. An empty page keeps the
				// previous cursor.
				if (result.getData().size() > 0)
					fragment.cursor = result.getTimestamp();
				// Appending rather than replacing keeps the earlier pages. An empty page adds
				// nothing but still triggers a notify.
				fragment.moments.addAll(result.getData());
				fragment.feedAdapter.notifyDataSetChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, result.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
