/*
 * Volley error handler for the reset-password request. It shows the shared request-failed toast
 * and then closes the progress dialog on ResetPwdActivity.
 */
package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class ResetPwdErrorListener implements Response.ErrorListener {

    final ResetPwdActivity activity;

    ResetPwdErrorListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showRes(R.string.request_failed);
        activity.dismissProgressDialog();
    }

}
