package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.consume.ConsumeRecordDetailBean;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 消费详情返回：成功时交给 SetData，其他返回码走统一错误处理
 */
class ConsumeHistoryDetailResponseListener implements Response.Listener<String> {
    final ConsumeHistoryDetailActivity activity;

    ConsumeHistoryDetailResponseListener(ConsumeHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String json) {
        try {
            activity.dismissProgressDialog();
            ConsumeRecordDetailBean response = new Gson().fromJson(AppUtils.ensureJson(json), ConsumeRecordDetailBean.class);
            if ("000".equals(response.getCode())) {
                activity.SetData(response.getData());
            } else {
                AppUtils.handleApiErrorNoCallback(activity, response.getCode(), response.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
