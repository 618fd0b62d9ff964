package com.cyvirix.login;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.SendAuthCodeReturn;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.MapCallback;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 注册、找回密码：请求短信验证码。成功后开始60秒倒计时；服务器要图形验证码（321）时弹出验证码框，确认后带验证码重发。
 */
class SendAuthCodeTask extends AsyncTask<Void, Void, SendAuthCodeReturn> {
    /** 注册的业务类型 */
    static final int BUSINESS_REGISTER = 1;
    /** 找回密码的业务类型 */
    static final int BUSINESS_FIND_PASSWORD = 2;

    final BaseActivity activity;
    final CountDownTimer timer;
    final MapCallback confirmListener;
    final int business;
    final String phone;
    final String captcha;
    final String requestType;

    SendAuthCodeTask(BaseActivity activity, CountDownTimer timer, MapCallback confirmListener, int business,
                     String phone, String captcha, String requestType) {
        this.activity = activity;
        this.timer = timer;
        this.confirmListener = confirmListener;
        this.business = business;
        this.phone = phone;
        this.captcha = captcha;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("", null);
    }

    @Override
    protected SendAuthCodeReturn doInBackground(Void... params) {
        return ApiRequests.sendAuthCode(phone, captcha, business, requestType);
    }

    @Override
    protected void onPostExecute(SendAuthCodeReturn result) {
        activity.dismissProgressDialog();
        String code = result.getCode();
        if ("000".equals(code)) {
            timer.start();
            ToastUtils.show("验证码已发送");
        } else if ("321".equals(code)) {
            AppUtils.showCaptchaDialog(activity, code, result.message, confirmListener);
        } else {
            AppUtils.handleApiErrorNoCallback(activity, code, result.message);
        }
    }
}
