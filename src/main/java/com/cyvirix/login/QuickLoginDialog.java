package com.cyvirix.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.api.SendAuthCodeReturn;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.UserInfoHelper;

/**
 * 快捷登录：手机号 + 短信验证码。
 */
class QuickLoginDialog extends Dialog implements View.OnClickListener {
    /** 快捷登录的业务类型 */
    static final int BUSINESS_QUICK_LOGIN = 3;

    private final EditText numInput;
    private final EditText codeInput;
    private final TextView getCodeBtn;

    QuickLoginDialog(Context context) {
        super(context, R.style.login_dialog);
        setContentView(R.layout.activity_fastlogin);
        numInput = (EditText) findViewById(R.id.fastl_inputnum);
        codeInput = (EditText) findViewById(R.id.fastl_smscode);
        getCodeBtn = (TextView) findViewById(R.id.fastl_getsmscode);
        getCodeBtn.setOnClickListener(this);
        findViewById(R.id.fastl_back).setOnClickListener(this);
        findViewById(R.id.fastl_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = numInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.fastl_back:
                dismiss();
                break;
            case R.id.fastl_getsmscode:
                if (!InputValidator.isPhoneNumber(phone)) {
                    ToastUtils.show("请输入11位电话号码");
                    return;
                }
                new AsyncTask<Void, Void, SendAuthCodeReturn>() {
                    @Override
                    protected SendAuthCodeReturn doInBackground(Void... params) {
                        return ApiRequests.sendAuthCode(phone, null, BUSINESS_QUICK_LOGIN, "0");
                    }

                    @Override
                    protected void onPostExecute(SendAuthCodeReturn result) {
                        if ("000".equals(result.getCode())) {
                            getCodeBtn.setEnabled(false);
                            ToastUtils.show("验证码已发送");
                        } else {
                            AppUtils.handleApiErrorNoCallback(getContext(), result.getCode(), result.message);
                        }
                    }
                }.execute();
                break;
            case R.id.fastl_login:
                final String code = codeInput.getText().toString().trim();
                if (!InputValidator.isPhoneNumber(phone)) {
                    ToastUtils.show("请输入11位电话号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请填写验证码");
                    return;
                }
                new AsyncTask<Void, Void, LoginReturn>() {
                    @Override
                    protected LoginReturn doInBackground(Void... params) {
                        LoginReturn ret = ApiRequests.loginWithMode(phone, code, true, null, null);
                        UserInfo user = ret.getUserInfo();
                        if ("000".equals(ret.getCode()) && user != null) {
                            if (user.getUserId() != null && !user.getUserId().equals(AppPrefs.getUserId())) {
                                AppPrefs.clearUserData();
                            }
                            AppPrefs.setLoginStatus(true, user);
                        }
                        return ret;
                    }

                    @Override
                    protected void onPostExecute(LoginReturn result) {
                        if ("000".equals(result.getCode())) {
                            UserInfo user = result.getUserInfo();
                            if (user != null) {
                                HxChatHelper.getInstance().login(user.hxUserId, user.hxPassword, null);
                            }
                            Intent logined = new Intent("com.cyvirix.kubang.logined");
                            getContext().sendBroadcast(logined);
                            dismiss();
                            UserInfoHelper.openUserInfoIfIncomplete(getContext());
                        } else {
                            AppUtils.handleApiErrorNoCallback(getContext(), result.getCode(), result.getMsg());
                        }
                    }
                }.execute();
                break;
        }
    }
}
