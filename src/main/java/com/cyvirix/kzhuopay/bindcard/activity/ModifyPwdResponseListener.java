/*
 * Parses the modify-password reply and acts on its code. Code 000 shows the server message and
 * closes the screen, and 301 shows the message in a dialog. Every other code goes to the shared
 * error handler.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.bindcard.b.RemainTryTimesMsg;

class ModifyPwdResponseListener implements Response.Listener<String> {

    final ModifyPayPasswordActivity activity;

    ModifyPwdResponseListener(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.dismissProgressDialog();
            String json = AppUtils.ensureJson(response);
            RemainTryTimesMsg result = new Gson().fromJson(json, RemainTryTimesMsg.class);
            String code = result.getCode();
            if ("000".equals(code)) {
                ToastUtils.showToast(result.getMsg());
                activity.finish();
            }else if ("301".equals(code)) {
                activity.showSimpleDialog(null,result.getMsg());
            } else {
                AppUtils.handleApiErrorNoCallback(activity,code,result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("修改支付密码结果未知，请稍后重试");
        }
    }
}
