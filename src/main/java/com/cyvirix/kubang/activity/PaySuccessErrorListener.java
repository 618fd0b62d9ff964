package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * Volley error callback for the pay result request. It dismisses the progress dialog and shows the
 * unknown-network-error string as a toast, without retrying.
 */
class PaySuccessErrorListener implements Response.ErrorListener {
    final PaySuccessActivity activity;

    PaySuccessErrorListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgressDialog();
        ToastUtils.showToastRes(R.string.str_network_exception_unknow);
    }
}
