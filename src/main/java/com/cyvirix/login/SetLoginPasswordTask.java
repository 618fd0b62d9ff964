package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

//设置登录密码（setLoginPassword：已登录的手机号 + 新密码，不要旧密码）或找回登录密码（findLoginPassword：手机号 + 短信验证码 + 新密码）
class SetLoginPasswordTask extends AsyncTask<String, Void, BaseMsg> {
    final BaseActivity activity;
    final String action;
    final String mobileNumber;
    final String authCode;
    final String newPassword;

    SetLoginPasswordTask(BaseActivity activity, String action, String mobileNumber, String authCode, String newPassword) {
        this.activity = activity;
        this.action = action;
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
            msg = ApiRequests.changeLoginPassword(action, mobileNumber, authCode, newPassword, null);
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
