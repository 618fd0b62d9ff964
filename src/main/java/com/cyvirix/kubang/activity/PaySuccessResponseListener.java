/*
 * Handles the pay result detail response for PaySuccessActivity by parsing a
 * ConsumeRecordDetailBean. On code "000" it passes the data and order type to SetData unless the
 * order type is "03". Any other code goes to the API error handler with the response message.
 */
package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.bean.consume.ConsumeRecordDetailBean;
import com.cyvirix.kubang.utils.AppUtils;

class PaySuccessResponseListener implements Response.Listener<String> {
    final PaySuccessActivity activity;
    final String orderType;

    PaySuccessResponseListener(PaySuccessActivity activity, String orderType) {
        this.activity = activity;
        this.orderType = orderType;
    }

    @Override
    public void onResponse(String json) {
        try {
            // The progress dialog closes before parsing, so a parse failure still dismisses it.
            activity.dismissProgressDialog();
            String newJson = AppUtils.ensureJson(json);
            Gson gson = new Gson();
            ConsumeRecordDetailBean response = gson.fromJson(newJson, ConsumeRecordDetailBean.class);
            String code = response.getCode();
            if("000".equals(code)){
                RewardsItem data = response.getData();
                // orderType must not be null: a null value throws here, the exception is caught
                // below, and SetData is not called.
                if(orderType.equals("03")){
                    String payChannelName = response.getData().getPayChannelName();
                    if (payChannelName.equals("")) {

                    } else {

                    }
                } else {
                    activity.SetData(data, orderType);
                }
            }else{
                AppUtils.handleApiErrorNoCallback(activity, code, response.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
