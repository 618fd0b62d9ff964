/*
 * Applies a posted reply to its moment. On success it inserts the reply returned by the server at
 * the head of the moment's reply list, bumps the reply count, clears the draft and tells the
 * fragment about the new reply.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.DetailResult;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;

class ReplySubmitSuccessListener implements Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment item;

	ReplySubmitSuccessListener(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		try {
			response = AppUtils.ensureJson(response);
			Gson gson = new Gson();
			DetailResult addResult = gson.fromJson(response, DetailResult.class);
			String callRet = addResult.getCode();
			if ("000".equals(callRet)) {
				ReplyItem reply = addResult.getData();
				item.setReplyList(item.getReplyList());
				item.getReplyList().add(0, reply);
				// The count is stored as a string, so it is parsed, incremented and turned back
				// into text: "4" becomes "5". A non-numeric count throws, and the remaining steps
				// are skipped by the catch below.
				String replyCount = item.getReplyCount();
				int count = Integer.parseInt(replyCount);
				replyCount = count + 1 + "";
				item.setReplyCount(replyCount);
				item.setDraftReply("");
				item.setDraftAtedList(null);
				fragment.onReplyAdded(item, reply);
				fragment.onListChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, callRet,
						addResult.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
