/*
 * Resets the login password by phone number. The user enters a phone number, a code sent by SMS
 * and a new password twice. One TextWatcher on all four fields enables the done button once none
 * is empty, and the full validation runs only on click. The code request goes through
 * SendAuthCodeTask, which shares the countdown timer and confirm callback held here. The reset
 * goes through SetLoginPasswordTask. onDestroy stops the timer through its tick handler and clears
 * pending refresh messages from the handler.
 */
package com.cyvirix.login;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.MapCallback;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * desc: forget login password
 */
public class GetbackPwdActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener
{
    private EditText numInputV;     // edittext for phone num input
    private EditText authCodeInputV;// edittext for authcode input
    private EditText pwdInputV;     // edittext for password input
    private EditText pwdConfirmV;   // edittext for confirm password input
    private TextView doneBtn;       // button to reset login password
    /**
     * The request-code button; kept package-visible and not private, unlike the other views.
     */
    TextView requestAuthV;

    // get authcode
    private SendAuthCodeTask authCodeTask;
    private AsyncTask<String, Void, BaseMsg> findLoginPasswordTask;

    /**
     * The message code that onDestroy removes from timeHandler.
     */
    static final int CODE_REFRESHTIME = 0x00f1;
    Handler timeHandler;
    /**
     * interval：input authcode request deley
     */
    CountDownTimer timers = new CodeCountDownTimer(this, 60000, 1000);
    /**
     * Passed to each SendAuthCodeTask along with timers, so every code request shares this
     * callback and the one timer.
     */
    MapCallback confirmListener = new ConfirmCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_getback_pwd);
        initView();
    }

    private void initView()
    {
        findViewById(R.id.half_left_btn).setOnClickListener(this);
        numInputV = (EditText) findViewById(R.id.code_phone);
        authCodeInputV = (EditText) findViewById(R.id.authcode_input);
        pwdInputV = (EditText) findViewById(R.id.login_pwd_input);
        pwdConfirmV = (EditText) findViewById(R.id.login_pwd_confirm);

        numInputV.addTextChangedListener(this);
        authCodeInputV.addTextChangedListener(this);
        pwdInputV.addTextChangedListener(this);
        pwdConfirmV.addTextChangedListener(this);

        requestAuthV = (TextView) findViewById(R.id.request_authcode);
        requestAuthV.setOnClickListener(this);

        doneBtn = (TextView) findViewById(R.id.login_reset_done);
        doneBtn.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once all four fields have text.
        doneBtn.setEnabled(false);

        initHandler();
        
        TextView agreementView = (TextView) findViewById(R.id.tv_agreement);
        SpannableString spanText = new SpannableString("温馨提示：未注册约饭账号的手机号，登录时自动注册约饭账号，且代表您已同意《示例约饭服务协议》");
        // Offsets 36 to 46 cover the bracketed agreement title at the end of the notice, from 《 to
        // the closing 》; any change to the text means recounting both spans.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#2383b0")),
                36, 46,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(new HelpLinkSpan(this), 36, 46, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementView.setText(spanText);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.half_left_btn:
                finish();
                break;
            case R.id.request_authcode:
                String num = numInputV.getText().toString();
                boolean checked = InputValidator.isPhoneNumber(num);
                if (!checked)
                {
                    ToastUtils.showToast("请输入合法的11位手机号");
                    return;
                }
                // get authcode
                sendCodeRequest(null, "0");
                break;
            case R.id.login_reset_done:
                // done
                String phonenum = numInputV.getText().toString();
                // The checks run in order (phone, code, password rule, match), and the first
                // failure shows its toast and stops.
                checked = InputValidator.isPhoneNumber(phonenum);
                if (!checked)
                {
                    ToastUtils.showToast("请输入合法的11位手机号");
                    return;
                }

                String authcode = authCodeInputV.getText().toString();
                if (TextUtils.isEmpty(authcode))
                {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                String pwd = pwdInputV.getText().toString();
                String pwdConfirm = pwdConfirmV.getText().toString();
                boolean validPwd = InputValidator.isValidPassword(pwd);
                if (!validPwd)
                {
                    ToastUtils.showToast("请输入8至20位的密码");
                    return;
                } else if (!pwd.equals(pwdConfirm))
                {
                    ToastUtils.showToast("两次密码输入不一致");
                    return;
                }
                // request
                findLoginPassword(phonenum, authcode, pwd);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Calls the timer's tick handler with zero remaining time, the same call afterTextChanged
        // makes, and then drops any pending refresh messages.
        timers.onTick(0);
        timeHandler.removeMessages(CODE_REFRESHTIME);
    }

    private void initHandler()
    {
        timeHandler = new AuthCodeTimeHandler(this);
    }

    final void sendCodeRequest(String captcha, String requestType)
    {
        try
        {
            // Hides the soft keyboard only if the window's decor view already exists.
            View view = getWindow().peekDecorView();
            if (view != null)
            {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Cancels any code request still running, so only one is in flight, and reads the
            // phone number at send time.
            AppUtils.cancelTasks(true, authCodeTask);
            String phoneNumber = numInputV.getText().toString();
            // Any exception while building or starting the task is printed and the request is
            // silently skipped.
            authCodeTask = new SendAuthCodeTask(this, timers, confirmListener, SendAuthCodeTask.BUSINESS_FIND_PASSWORD, phoneNumber, captcha, requestType);
            authCodeTask.execute();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * method to request for login password reset
     */
    private void findLoginPassword(String phone, String authcode, String pwd)
    {
        // Cancels an earlier reset request before starting a new one tagged "findLoginPassword".
        AppUtils.cancelTasks(true, findLoginPasswordTask);
        findLoginPasswordTask = new SetLoginPasswordTask(this, "findLoginPassword", phone,
                authcode, pwd);
        findLoginPasswordTask.execute("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Every one of the four fields triggers this. A phone number shorter than 11 characters
        // calls the timer's tick handler with zero on each edit.
        if (numInputV.length() < 11) timers.onTick(0);
        String phonenum = numInputV.getText().toString();
        String pwd = pwdInputV.getText().toString();
        String pwdConfirm = pwdConfirmV.getText().toString();
        String authcode = authCodeInputV.getText().toString();
        // Only checks that the fields are not empty; onClick applies the phone, password and match
        // rules.
        if (!TextUtils.isEmpty(phonenum) &&
                !TextUtils.isEmpty(pwd) &&
                !TextUtils.isEmpty(pwdConfirm) &&
                !TextUtils.isEmpty(authcode))
        {
            doneBtn.setEnabled(true);
        } else
        {
            doneBtn.setEnabled(false);
        }
    }
}
