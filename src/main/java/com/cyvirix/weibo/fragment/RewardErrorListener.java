/*
 * Volley error handler for a reward request: it closes the progress dialog and shows the
 * request-failed toast, leaving the moment's reward fields and selectDialog as they are.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class RewardErrorListener implements Response.ErrorListener {
	final BaseWeiboListFragment fragment;

	RewardErrorListener(BaseWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
		ToastUtils.showToast(R.string.request_failed);
	}
}
