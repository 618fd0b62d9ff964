/*
 * On a failed save request, closes XiuGaiMyInfoActivity's progress dialog and shows the
 * network_error string, without finishing the activity.
 */
package com.cyvirix.my.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 保存用户信息请求error监听器
 */
class XiuGaiMyInfoErrorListener implements Response.ErrorListener {

    final XiuGaiMyInfoActivity activity;

    XiuGaiMyInfoErrorListener(XiuGaiMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgressDialog();
        ToastUtils.showTextRes(R.string.network_error);
    }
}
