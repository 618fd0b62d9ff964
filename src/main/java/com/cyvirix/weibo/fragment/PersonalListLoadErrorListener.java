/*
 * Volley error handler for the personal list's refresh request: it closes the progress dialog,
 * ends the list view's refresh state and shows the request-failed toast, leaving the list contents
 * as they were.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class PersonalListLoadErrorListener implements Response.ErrorListener {
	final PersonalWeiboListFragment fragment;

	PersonalListLoadErrorListener(PersonalWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		fragment.listView.stopRefresh();
		ToastUtils.showToast(R.string.request_failed);
	}
}
