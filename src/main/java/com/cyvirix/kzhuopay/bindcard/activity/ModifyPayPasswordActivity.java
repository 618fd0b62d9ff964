/*
 * Changes the pay password through a custom keypad and password view. The package-visible fields
 * are shared with the keypad, input and task helpers. inputMode holds the stage, starting at 1,
 * and CheckPayPwdTask moves it to 2 once the old password verifies. The confirm button sends
 * old_pwd and new_pwd1 as a Volley request tagged with this activity, so dismissing the progress
 * dialog or destroying the screen cancels it by tag. Back, by button or system key, always asks
 * before leaving.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.bindcard.view.SafeKeyboardView;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordView;

/**
 * 修改支付密码
 *
 */
public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    TextView auth_pwd_label;
    SafeKeyboardView safeKeyboardView;
    PasswordView auth_pwd_passwordview;
    View tv_confirm_btn;
    /**输入密码的模式*/
    int inputMode = 1;
    /**旧密码*/
    String old_pwd;
    /**新密码*/
    String new_pwd1;
    /**确认密码*/
    String new_pwd2;
    private com.android.volley.toolbox.StringRequest stringRequest;
    /**
     *
     * 验证原始支付密码
     */
    private AsyncTask<String, Void, BaseMsg> checkPayPwdTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides this window's content in the recent-apps
        // preview while passwords are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.modify_password);
        setTranslucentStatus(Color.parseColor("#" +"ffffff"));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_ModifyPayPasswordActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_ModifyPayPasswordActivity");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        auth_pwd_label = (TextView) findViewById(R.id.auth_pwd_label);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_confirm_btn = findViewById(R.id.tv_confirm_btn);
        tv_confirm_btn.setVisibility(View.GONE);
        tv_confirm_btn.setOnClickListener(this);
        safeKeyboardView = (SafeKeyboardView) findViewById(R.id.safeKeyboardView);
        safeKeyboardView.setOnKeyDownListener(new ModifyPayPwdKeyboardListener(this));
        auth_pwd_passwordview = (PasswordView) findViewById(R.id.auth_pwd_passwordview);
        auth_pwd_passwordview.setOnClickListener(this);
        auth_pwd_passwordview.setOnPasswordChangedListener(new ModifyPayPwdInputListener(this));
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_back://返回
                    showCancelAlertDialog();
                    break;
                case R.id.auth_pwd_passwordview://输入密码框
                    safeKeyboardView.show();
                    break;
                case R.id.tv_confirm_btn://确定
                    // Both must be exactly six characters; otherwise the tap does nothing and
                    // shows no message.
                    if (old_pwd != null && old_pwd.length() == 6 && new_pwd1 != null && new_pwd1.length() == 6) {
                        // A null new_pwd2 also counts as a mismatch, since equals returns false.
                        if (new_pwd1.equals(new_pwd2)) {
                            modifyPayPassword(old_pwd, new_pwd1);//修改支付密码
                        } else {
                            ToastUtils.showToast("两次输入的密码不一致");
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改支付密码
     */
    private void modifyPayPassword(String pwdOld, String pwdNew) {
        stringRequest = ApiRequests.modifyConsumePwd(pwdOld, pwdNew,
                new ModifyPwdResponseListener(this),
                new ModifyPwdErrorListener(this));
        // The dismiss listener cancels every request tagged with this activity, so closing the
        // dialog abandons the change.
        showProgressDialog(null, new ModifyPwdDismissListener(this));
        // The tag ties the request to this activity for cancelAll, both here and in onDestroy.
        stringRequest.setTag(this);
        RequestQueueHolder.getRequestQueue().add(stringRequest);
    }

    /**
     *
     * 验证原始支付密码
     */
    final void checkPayPwd(String password) {
        // Only a RUNNING task is cancelled; a pending or finished one is simply replaced.
        if (checkPayPwdTask != null && checkPayPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkPayPwdTask.cancel(true);
        }
        String userId = AppPrefs.getUserId();
        checkPayPwdTask = new CheckPayPwdTask(this, userId, password);
        checkPayPwdTask.execute("");
    }

    @Override
    public void onBackPressed() {
        showCancelAlertDialog();
    }

    /**
     * 显示是否取消修改支付密码提示框
     */
    private void showCancelAlertDialog() {
        showDialog("否", new CancelDialogListener(this),
                "是", new ExitConfirmListener(this),
                "是否放弃修改支付密码?", "");
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog and drops tagged requests so Volley delivers no callback to the
        // destroyed activity.
        dismissCommonDialog();
        RequestQueueHolder.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

}
