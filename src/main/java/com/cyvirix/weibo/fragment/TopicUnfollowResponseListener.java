/*
 * Mirror of the follow reply handler: on code "000" it shows a success toast, subtracts one from
 * the topic's fan count, rebinds topicCard, then clears the attention flag and refreshes the
 * follow text.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class TopicUnfollowResponseListener implements Response.Listener<String> {
	final TopicDetailFragment fragment;

	TopicUnfollowResponseListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		try {
			String jsonString = AppUtils.ensureJson(response);
			BaseMsg result = new Gson().fromJson(jsonString, BaseMsg.class);
			final String code = result.getCode();
			if ("000".equals(code)) {
				ToastUtils.showSuccessToast("已取消关注");
				try{
					// A non-numeric fans string skips only the count and the rebind, and the flag
					// below still changes. Example: "42" becomes "41".
					int fans = Integer.parseInt(fragment.topicDetail.getFans());
					fragment.topicDetail.setFans("" + (fans - 1));
					fragment.topicCard.bind(fragment.topicDetail);
				}catch(Exception e){
					e.printStackTrace();
				}
				fragment.topicDetail.setIsAttention(false);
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
