/*
 * Handles the reply carrying a topic's details. The parsed TopicDetail is stored on the fragment
 * even when the code is not "000". On success the fragment marks itself loaded, stores the
 * timestamp as cursor, rebinds topicCard and topicItem, refreshes the follow text and replaces
 * moments with the topic's moments.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.model2.TopicDetail;

class TopicDetailResponseListener implements Response.Listener<String> {
	final TopicDetailFragment fragment;

	TopicDetailResponseListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String jsonString) {
		try {
			fragment.dismissProgressDialog();
			String ensuredJsonString = AppUtils.ensureJson(jsonString);
			fragment.topicDetail = new Gson().fromJson(
					ensuredJsonString, TopicDetail.class);
			final String code = fragment.topicDetail.getCode();
			if ("000".equals(code)) {
				// loaded and cursor are set only on success.
				fragment.loaded = true;
				fragment.cursor = fragment.topicDetail.getTimestamp();
				fragment.topicCard.bind(fragment.topicDetail);
				fragment.topicItem.bindTopic(fragment.topicDetail);
				fragment.updateFollowText();
				fragment.moments.clear();
				fragment.moments.addAll(fragment.topicDetail.getMoments());
				// The feedAdapter count decides the branch: zero or fewer installs an
				// EmptyListAdapter and leaves headerView as it is, while a positive count shows
				// headerView and installs and notifies feedAdapter.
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
						code, fragment.topicDetail.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
