package com.cyvirix.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.extra.LoginedEvent;
import com.cyvirix.kubang.callback.CachedLoader;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.DialogFactory;

import de.greenrobot.event.EventBus;

/**
 * 登录框：手机号 + 密码，服务器要求时（321）再填图形验证码。也可转到注册、找回密码和短信验证码快捷登录。
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    ImageView captchaImage;
    boolean captchaRequired;
    CachedLoader<?> loginListener;
    ProgressDialog progressDialog;
    LoginTask loginTask;
    private CaptchaLoadTask captchaTask;
    private EditText numInput, pwdInput, captchaInput;

    public LoginDialog(Context context) {
        this(context, R.style.login_dialog);
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.activity_login);
        numInput = (EditText) findViewById(R.id.login_numinput);
        pwdInput = (EditText) findViewById(R.id.login_pwdinput);
        captchaInput = (EditText) findViewById(R.id.login_inputauthcode);
        captchaImage = (ImageView) findViewById(R.id.login_authImage);
        int[] clickIds = {R.id.login_back_btn, R.id.login_registerbtn, R.id.login_authImage,
                R.id.login_certain, R.id.login_getbackpwd, R.id.login_fastlogin};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        setOnDismissListener(new LoginDismissListener(this));
    }

    /**
     * 登录成功后：后台线程里 load()，进度时 refresh()，结束时 release()。
     */
    public void setCallback(CachedLoader<?> callback) {
        loginListener = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_btn:
                dismiss();
                break;
            case R.id.login_registerbtn:
                getContext().startActivity(new Intent(getContext(), RegisterActivity.class));
                dismiss();
                break;
            case R.id.login_getbackpwd:
                getContext().startActivity(new Intent(getContext(), GetbackPwdActivity.class));
                break;
            case R.id.login_fastlogin:
                dismiss();
                new QuickLoginDialog(getContext()).show();
                break;
            case R.id.login_authImage:
                refreshCaptcha();
                break;
            case R.id.login_certain:
                login();
                break;
        }
    }

    private void login() {
        String phone = numInput.getText().toString().trim();
        String password = pwdInput.getText().toString();
        String captcha = captchaInput.getText().toString().trim();
        if (!InputValidator.isPhoneNumber(phone)) {
            ToastUtils.show("请输入11位电话号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }
        if (captchaRequired && TextUtils.isEmpty(captcha)) {
            ToastUtils.show("请填写验证码");
            return;
        }
        if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        loginTask = new LoginTask(this, captcha, password, phone);
        loginTask.execute();
    }

    void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getContext(), message);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 通知各界面：已登录。
     */
    void refreshUserInfo() {
        Intent logined = new Intent();
        logined.setAction("com.cyvirix.kubang.logined");
        getContext().sendBroadcast(logined);
        EventBus.getDefault().post(new LoginedEvent());
    }

    void refreshCaptcha() {
        if (captchaTask != null) {
            captchaTask.cancel(true);
        }
        captchaInput.setText("");
        captchaTask = new CaptchaLoadTask(this);
        captchaTask.execute();
    }
}
