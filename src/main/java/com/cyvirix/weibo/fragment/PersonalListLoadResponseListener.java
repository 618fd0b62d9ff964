/*
 * Handles the personal list's refresh reply. The dialog and refresh state are ended first, then
 * the body goes through AppUtils.ensureJson and Gson into a MomentListResult. On code "000" its
 * data replaces the messages list before the adapter is told to redraw, and any other code goes to
 * AppUtils.handleApiErrorNoCallback.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.MomentListResult;

class PersonalListLoadResponseListener implements Response.Listener<String> {
	final PersonalWeiboListFragment fragment;

	PersonalListLoadResponseListener(PersonalWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		fragment.listView.stopRefresh();
		try {
			String jsonString = AppUtils.ensureJson(response);
			MomentListResult result = new Gson().fromJson(jsonString,
					MomentListResult.class);
			final String code = result.getCode();
			if ("000".equals(code)) {
				fragment.messages.clear();
				fragment.messages.addAll(result.getData());
				fragment.adapter.notifyDataSetChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, result.getMsg());
			}
		} catch (Exception e) {
			// Parse and data failures are only logged, with no toast shown.
			e.printStackTrace();
		}
	}
}
