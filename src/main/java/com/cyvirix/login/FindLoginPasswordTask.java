package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

//找回登录密码：手机号 + 短信验证码 + 新密码
class FindLoginPasswordTask extends AsyncTask<String, Void, BaseMsg> {
    final GetbackPwdActivity activity;
    final String mobileNumber;
    final String authCode;
    final String newPassword;

    FindLoginPasswordTask(GetbackPwdActivity activity, String mobileNumber, String authCode, String newPassword) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
        this.authCode = authCode;
        this.newPassword = newPassword;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("", null);
    }

    @Override
    protected BaseMsg doInBackground(String... params) {
        BaseMsg msg;
        try {
            msg = ApiRequests.changeLoginPassword("findLoginPassword", mobileNumber, authCode, newPassword, null);
        } catch (Exception e) {
            msg = new BaseMsg();
            msg.setCode("9999");
        }
        return msg;
    }

    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
    }

    @Override
    protected void onPostExecute(BaseMsg result) {
        activity.dismissProgressDialog();
        if ("000".equals(result.getCode())) {
            ToastUtils.show(result.getMsg());
            activity.finish();
        } else {
            AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getMsg());
        }
    }
}
