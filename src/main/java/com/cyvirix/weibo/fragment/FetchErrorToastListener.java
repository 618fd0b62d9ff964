/*
 * On a failed request, closes the given fragment's progress dialog and shows the network error
 * string as a toast, ignoring the error object itself.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class FetchErrorToastListener implements Response.ErrorListener {
	final BaseWeiboListFragment fragment;

	FetchErrorToastListener(BaseWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		ToastUtils.showToast(R.string.network_error);
	}
}
