/*
 * Error callback that shows the network error toast and nothing else; unlike the fetch error
 * listeners, it does not dismiss the progress dialog.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class NetworkErrorToastListener implements Response.ErrorListener {
	final BaseWeiboListFragment fragment;

	NetworkErrorToastListener(BaseWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.network_error);
	}
}
