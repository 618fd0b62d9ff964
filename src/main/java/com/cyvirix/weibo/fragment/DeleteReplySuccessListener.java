/*
 * Applies a confirmed reply deletion to the local moment. It removes the matching reply from the
 * moment's reply list, then notifies the fragment twice: first to redraw the list, then with the
 * moment and reply id.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;

import java.util.List;

class DeleteReplySuccessListener implements Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment item;
	final String replyId;

	DeleteReplySuccessListener(BaseWeiboListFragment fragment, Moment item, String replyId) {
		this.fragment = fragment;
		this.item = item;
		this.replyId = replyId;
	}

	@Override
	public void onResponse(String response) {
		try {
			response = AppUtils.ensureJson(response);
			BaseMsg addResult = new Gson().fromJson(response, BaseMsg.class);
			String callRet = addResult.getCode();
			if ("000".equals(callRet)) {
				List<ReplyItem> replyList = item.getReplyList();
				// Stops at the first reply whose id matches, so at most one entry is removed. If
				// none matches, the list is left as is and both fragment callbacks still run.
				for (int i = 0; i < replyList.size(); i++) {
					if (replyId.equals(replyList.get(i).getReplyId())) {
						replyList.remove(replyList.get(i));
						break;
					}
				}
				fragment.onListChanged();
				fragment.onReplyDeleted(item, replyId);
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, callRet,
						addResult.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
