/*
 * Volley error handler for loading the next page of the personal list: it closes the progress
 * dialog, ends the list view's load-more state and shows the request-failed toast, keeping the
 * pages already shown.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class PersonalListMoreErrorListener implements Response.ErrorListener {
	final PersonalWeiboListFragment fragment;

	PersonalListMoreErrorListener(PersonalWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		ToastUtils.showToast(R.string.request_failed);
	}
}
