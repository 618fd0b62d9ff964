/*
 * Handles the follow-topic reply: on code "000" it shows a success toast, adds one to the topic's
 * fan count, rebinds topicCard, then sets the attention flag and refreshes the follow text.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class TopicFollowResponseListener implements Response.Listener<String> {
	final TopicDetailFragment fragment;

	TopicFollowResponseListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		try {
			String jsonString = AppUtils.ensureJson(response);
			BaseMsg result = new Gson().fromJson(jsonString, BaseMsg.class);
			final String code = result.getCode();
			if ("000".equals(code)) {
				ToastUtils.showSuccessToast("已关注");
				try{
					// Fans is stored as a string. A non-numeric value skips only the count and the
					// rebind, and the follow state below is still set. Example: "41" becomes "42".
					int fans = Integer.parseInt(fragment.topicDetail.getFans());
					fragment.topicDetail.setFans("" + (fans + 1));
					fragment.topicCard.bind(fragment.topicDetail);
				}catch(Exception e){
					e.printStackTrace();
				}
				fragment.topicDetail.setIsAttention(true);
				fragment.updateFollowText();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, result.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
