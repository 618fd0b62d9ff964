/*
 * Handles a failed Volley request by closing the shared progress dialog, passing the error message
 * to onError, then toasting when that is allowed.
 */
package com.cyvirix.kubang.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class ErrorListener implements Response.ErrorListener {
    final HttpClient owner;
    final boolean showToast;
    final ResultCallback callback;

    ErrorListener(HttpClient owner, ResultCallback callback, boolean showToast) {
        this.owner = owner;
        this.callback = callback;
        this.showToast = showToast;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Runs for silent requests too, unlike the success path.
        owner.dismissProgress();
        // Throwable.getMessage may return null, so onError can receive null here.
        callback.onError(volleyError.getMessage());
        // This flag is the showToast value that execute passed through.
        if (showToast) {
            ToastUtils.show("亲您的网络有波动，稍后再试吧");
        }
    }
}
