/*
 * Handles the server reply to unfollowing a moment's publisher, reading the body with org.json
 * rather than Gson. On success it shows a message, removes the user from ContactCache, sets the
 * concern flag to "0" and redraws the list.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.model2.Moment;

import org.json.JSONObject;

class UnconcernSuccessListener implements Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment item;

	UnconcernSuccessListener(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		try {
			response = AppUtils.ensureJson(response);
			JSONObject json;
			json = new JSONObject(response);
			// A missing code becomes an empty string, which fails the "000" check and goes to the
			// API error handler.
			String callRet = json.optString("code", "");
			String errMsg = json.optString("msg");
			if ("000".equals(callRet)) {
				ToastUtils.showMessage("已取消关注");
				ContactCache.removeContact(item.getUserId());
				item.setIsConcernedFriend("0");
				fragment.onListChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, callRet, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
