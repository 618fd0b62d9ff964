/*
 * Handles the server reply to a follow or unfollow request for one moment's publisher. It closes
 * the progress dialog and parses the body into a BaseMsg. On success it flips the moment's concern
 * flag to "1" or "0" and asks the fragment to redraw the list.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.model2.Moment;

class ConcernSuccessListener implements Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final boolean isConcern;
	final Moment item;

	ConcernSuccessListener(BaseWeiboListFragment fragment, boolean isConcern, Moment item) {
		this.fragment = fragment;
		this.isConcern = isConcern;
		this.item = item;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		try {
			response = AppUtils.ensureJson(response);
			Gson gson = new Gson();
			BaseMsg followResult = gson.fromJson(response, BaseMsg.class);
			String callRet = followResult.getCode();
			// Only the code "000" counts as success. Any other code, including null, goes to the
			// shared API error handler with the server message, and the moment is left unchanged.
			if ("000".equals(callRet)) {
				ToastUtils.showToast(isConcern ? "关注成功" : "取消关注成功");
				if (isConcern)
					item.setIsConcernedFriend("1");
				else
					item.setIsConcernedFriend("0");
				fragment.onListChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, callRet,
						followResult.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
