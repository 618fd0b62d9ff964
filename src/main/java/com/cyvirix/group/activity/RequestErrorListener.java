/*
 * On a failed request from the request list screen, toasts the generic request-failed text and
 * closes the progress dialog; no list state is changed.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class RequestErrorListener implements Response.ErrorListener {
    final GroupRequestListActivity activity;

    RequestErrorListener(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.request_failed);
        activity.dismissProgressDialog();
    }
}
