/*
 * Volley error callback for the set-password request that shows the generic request-failed toast
 * and dismisses the progress dialog, so the screen becomes usable again.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class SetPayPasswordErrorListener implements Response.ErrorListener {
	final SetPayPasswordActivity activity;

	SetPayPasswordErrorListener(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.request_failed);
		activity.dismissProgressDialog();
	}
}
