/*
 * Volley error callback for the upload credential request. It shows the R.string.nat toast and
 * closes the send screen's progress dialog.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 获取阿里云上传密钥错误响应
 */
class SendTokenErrorListener implements com.android.volley.Response.ErrorListener {
    final SendBroadcastActivity activity;

    SendTokenErrorListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ToastUtils.showToast(R.string.nat);
        activity.dismissProgressDialog();
    }
}
