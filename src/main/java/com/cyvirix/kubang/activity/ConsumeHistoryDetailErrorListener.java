package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class ConsumeHistoryDetailErrorListener implements Response.ErrorListener {
    final ConsumeHistoryDetailActivity activity;

    ConsumeHistoryDetailErrorListener(ConsumeHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgressDialog();
        ToastUtils.showToastRes(R.string.str_network_exception_unknow);
    }
}
