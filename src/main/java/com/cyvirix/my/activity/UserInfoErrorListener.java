/*
 * Handles a failed profile fetch: it hides the progress dialog and shows the network-error toast.
 * The form stays unfilled because initView never runs.
 */
package com.cyvirix.my.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class UserInfoErrorListener implements Response.ErrorListener {
    final XiuGaiMyInfoActivity activity;

    UserInfoErrorListener(XiuGaiMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.txt_network_error);
    }
}
