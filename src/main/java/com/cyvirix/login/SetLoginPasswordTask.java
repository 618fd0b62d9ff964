package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

//设置登录密码：已登录的手机号 + 新密码，不要旧密码
class SetLoginPasswordTask extends AsyncTask<String, Void, BaseMsg> {
    final SetLoginPwdActivity activity;
    final String mobileNumber;
    final String newPassword;

    SetLoginPasswordTask(SetLoginPwdActivity activity, String mobileNumber, String newPassword) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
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
            msg = ApiRequests.changeLoginPassword("setLoginPassword", mobileNumber, null, newPassword, null);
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
