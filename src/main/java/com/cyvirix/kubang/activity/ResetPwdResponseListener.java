/*
 * Volley success handler for the reset-password check on ResetPwdActivity. It parses the reply
 * into BaseMsg with Gson and chooses a path by code. Code "000" opens SetPayPasswordActivity with
 * the pay password and verification code this listener was built with. Code "316" shows a
 * two-button dialog, and every other code goes to AppUtils.handleApiErrorNoCallback. Any
 * exception, including a null code or bad JSON, ends in a short error toast.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.bindcard.activity.SetPayPasswordActivity;

class ResetPwdResponseListener implements Response.Listener<String> {

    final ResetPwdActivity activity;
    /**
     * These two values are kept only to pass on to SetPayPasswordActivity when the reply code is
     * "000".
     */
    final String payPwd;
    final String verifyCode;

    ResetPwdResponseListener(ResetPwdActivity activity, String payPwd, String verifyCode) {
        this.activity = activity;
        this.payPwd = payPwd;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.dismissProgressDialog();
            response = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            BaseMsg msg = gson.fromJson(response, BaseMsg.class);
            String code = msg.code;
            if ("000".equals(code)) {
                Intent intent = SetPayPasswordActivity.getLaunchIntent(activity, payPwd, verifyCode);
                // The result comes back under CODE_FINISHACTIVITY, which ResetPwdActivity matches
                // in onActivityResult.
                activity.startActivityForResult(intent, ResetPwdActivity.CODE_FINISHACTIVITY);
            } else if (code.equals("316")) {
                // The back button only closes the dialog. The call button uses
                // ResetPwdCallClickListener. Both reach the activity through this listener.
                View.OnClickListener backListener = new ResetPwdDialogClickListener(this);
                View.OnClickListener callListener = new ResetPwdCallClickListener(this);
                activity.showDialog("返回", backListener, "立即拨打", callListener, "你还未设置密保，请拨打客服电话4000-000-000", "");
            } else
                AppUtils.handleApiErrorNoCallback(activity, code, msg.msg);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
        }
    }

}
