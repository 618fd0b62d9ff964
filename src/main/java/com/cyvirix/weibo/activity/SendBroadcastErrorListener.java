/*
 * When a Volley request from SendBroadcastActivity fails at the network level, shows the
 * request-failed toast and closes the progress dialog. No retry is offered here.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kubang.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class SendBroadcastErrorListener implements Response.ErrorListener
{
    final SendBroadcastActivity activity;
    SendBroadcastErrorListener(SendBroadcastActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtils.showToast(R.string.request_failed);
        activity.dismissProgressDialog();
    }
}
