/*
 * Handles the next-page reply for the personal list the same way the refresh listener does, except
 * that on code "000" the new moments are appended to messages rather than replacing them.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.MomentListResult;

class PersonalListMoreResponseListener implements Response.Listener<String> {
	final PersonalWeiboListFragment fragment;

	PersonalListMoreResponseListener(PersonalWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		try {
			String jsonString = AppUtils.ensureJson(response);
			MomentListResult result = new Gson().fromJson(jsonString,
					MomentListResult.class);
			final String code = result.getCode();
			if ("000".equals(code)) {
				// Nothing is cleared here, so earlier pages stay above the appended ones in list
				// order.
				fragment.messages.addAll(result.getData());
				fragment.adapter.notifyDataSetChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, result.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
