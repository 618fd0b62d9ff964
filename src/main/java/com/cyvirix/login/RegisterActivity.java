/*
 * Registration screen: the user enters a phone number, an SMS code and a password. The code is
 * requested through SendAuthCodeTask and registration runs through RegisterTask. The register
 * button is enabled only while all three fields are non-empty. The SMS button is relabelled and
 * disabled by either a 60-second RegisterCountDownTimer or CountDownHandler messages. The activity
 * subscribes to EventBus, so any LoginedEvent closes it. After success, RegisterTask calls
 * sendLoginedBroadcast. CaptchaConfirmListener feeds a captcha back into sendCodeRequest.
 */
package com.cyvirix.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.extra.LoginedEvent;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.MapCallback;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText numInputV, pwdInputV, authCodeV;

    //发送验证码
    private SendAuthCodeTask authCodeTask;
    //确认注册
    private RegisterTask registerTask;
    private TextView certainBtn;
    /**
     * Package-visible so RegisterCountDownTimer and CountDownHandler can change its text and
     * enabled state.
     */
    TextView requestSmsV;
    /**
     * The message CountDownHandler handles. onDestroy removes these messages by this value.
     */
    static final int CODE_REFRESHTIME = 241;
    Handler timeHandler;
    /**短信请求计时器*/
    CountDownTimer timer = new RegisterCountDownTimer(this, 60 * 1000, 1000);

    /**
     * Handed to every SendAuthCodeTask. It calls sendCodeRequest again with the captcha and
     * request type "1".
     */
    MapCallback confirmListener = new CaptchaConfirmListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After registering, a LoginedEvent posted anywhere finishes this screen through
        // onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_register);
        initView();
    }

    public void onEventMainThread(LoginedEvent event) {
        finish();
    }

    private void initView() {

        numInputV = (EditText) findViewById(R.id.reg_phone_number);
        pwdInputV = (EditText) findViewById(R.id.reg_pwd);
        authCodeV = (EditText) findViewById(R.id.reg_code_number);

        numInputV.addTextChangedListener(this);
        pwdInputV.addTextChangedListener(this);
        authCodeV.addTextChangedListener(this);

        certainBtn = (TextView) findViewById(R.id.reg_doregisted);
        certainBtn.setEnabled(false);

        requestSmsV = (TextView) findViewById(R.id.reg_request_sms);

        certainBtn.setOnClickListener(this);
        requestSmsV.setOnClickListener(this);

        findViewById(R.id.reg_close).setOnClickListener(this);

        initHandler();

        TextView helpTv = (TextView) findViewById(R.id.register_user_help);
        SpannableString ss = new SpannableString("注册即表示您同意《开桌用户协议》");
        // Range 8 to 16 runs from the opening title bracket to the end of the 16-character text.
        // Color and click therefore cover only the agreement title, and a new text needs new
        // indices.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2383b0")), 8, 16,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new HelpLinkSpan(this), 8, 16, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        helpTv.setText(ss);
        // Without LinkMovementMethod, the TextView would not pass taps to HelpLinkSpan.
        helpTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.reg_close:
                    finish();
                    break;
                case R.id.reg_request_sms:
                    String inputNumber = numInputV.getText().toString();
                    if (InputValidator.isPhoneNumber(inputNumber)) {
                        // The first request carries no captcha and request type "0". A retry with
                        // a captcha arrives later through confirmListener with type "1".
                        sendCodeRequest(null, "0");
                    } else {
                        ToastUtils.show("请输入11位电话号码");
                    }
                    break;
                case R.id.reg_doregisted:

                    startRegister();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // onTick(0) takes the timer's reset branch. It enables the button, restores its label and
        // cancels the timer.
        timer.onTick(0);
        // Drops queued countdown messages so CountDownHandler does not keep rescheduling itself
        // after the screen is gone.
        timeHandler.removeMessages(CODE_REFRESHTIME);
    }

    private void initHandler() {
        timeHandler = new CountDownHandler(this);
    }

    /**
     * Called both from the SMS button and from CaptchaConfirmListener, which is why it is
     * package-visible.
     */
    final void sendCodeRequest(String captcha, String requestType) {
        try {
            // peekDecorView returns null when no window decor exists yet. The keyboard is hidden
            // only when it does.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Any earlier code request is cancelled before the field points to the new task.
            AppUtils.cancelTasks(true, authCodeTask);
            String phoneNumber = numInputV.getText().toString();
            authCodeTask = new SendAuthCodeTask(this, timer, confirmListener, SendAuthCodeTask.BUSINESS_REGISTER, phoneNumber, captcha, requestType);
            authCodeTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are checked in the order phone, code, password. Each check stops at the first failure
     * with its own toast.
     */
    private void startRegister() {
        String phoneNumber = numInputV.getText().toString();
        if (!InputValidator.isPhoneNumber(phoneNumber)) {
            ToastUtils.show("请输入11位电话号码");
            return;
        }
        String authCode = authCodeV.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.show("请填写验证码");
            return;
        }
        String password = pwdInputV.getText().toString();
        if (!InputValidator.isValidPassword(password)) {
            ToastUtils.show("密码长度请在8至20位之间");
            return;
        }
        AppUtils.cancelTasks(true, registerTask);
        registerTask = new RegisterTask(this, phoneNumber, authCode, password);
        registerTask.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumber = numInputV.getText().toString();
        String password = pwdInputV.getText().toString();
        String authCode = authCodeV.getText().toString();

        // Shortening the number below 11 characters resets the SMS button and cancels the timer
        // through onTick(0).
        if (numInputV.length() < 11) {
            timer.onTick(0);
        }

        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authCode)) {
            certainBtn.setEnabled(true);
        } else {
            certainBtn.setEnabled(false);
        }
    }

    /**
     * Sends the logged-in broadcast and posts LoginedEvent, which also finishes this activity
     * through onEventMainThread. It then starts a location request.
     */
    final void sendLoginedBroadcast() {
        Intent logined = new Intent();
        logined.setAction("com.cyvirix.kubang.logined");
        sendBroadcast(logined);
        EventBus.getDefault().post(new LoginedEvent());
        LocationService locationService = new LocationService(this);
        locationService.requestLocation();
    }

}
