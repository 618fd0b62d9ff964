/*
 * Screen for changing the login password: the user enters the old password and then the new one
 * twice. The text watcher enables the confirm button only while all three fields are non-empty. On
 * click, the old and first new password must pass InputValidator.isValidPassword, and the two new
 * entries must match. Only then is ModifyLoginPwdTask started, for the mobile number stored in
 * preferences. Any task started earlier is cancelled before a new one is created.
 */
package com.cyvirix.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

public class ModifyLoginPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    EditText et_password_old, et_password1, et_password2;
    TextView tv_confirm_btn;
    /**
     * Keeps the last started task so that a repeated confirm can cancel it before replacing it.
     */
    private AsyncTask<String, Void, BaseMsg> modifyLoginPasswordTask;
    TopbarView top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_loginpwd);
        initView();
    }
    private void initView() {
        top_bar=(TopbarView)findViewById(R.id.top_bar);
        top_bar.setTitle("修改登录密码", null);
        et_password_old = (EditText) findViewById(R.id.et_password_old);
        et_password1 = (EditText) findViewById(R.id.et_password1);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        tv_confirm_btn = (TextView) findViewById(R.id.tv_confirm_btn);
        et_password_old.addTextChangedListener(this);
        et_password1.addTextChangedListener(this);
        et_password2.addTextChangedListener(this);
        tv_confirm_btn.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_ModifyLoginPwdActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_ModifyLoginPwdActivity");
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * Runs after an edit in any of the three fields, because the activity registers itself on all
     * of them. It rereads every field instead of using s. Example: old and first new password
     * filled but the second empty keeps the button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String passwordOld = et_password_old.getText().toString();
        String password1 = et_password1.getText().toString();
        String password2 = et_password2.getText().toString();
        if (!TextUtils.isEmpty(password1) && !TextUtils.isEmpty(password2) && !TextUtils.isEmpty(passwordOld)) {
            tv_confirm_btn.setEnabled(true);
        } else {
            tv_confirm_btn.setEnabled(false);
        }

    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_confirm_btn:
                    String passwordOld = et_password_old.getText().toString();
                    String password1 = et_password1.getText().toString();
                    String password2 = et_password2.getText().toString();
                    // The old password goes through the same check as the new one. An old password
                    // that fails it stops here with the same toast, and no request is sent.
                    if (!InputValidator.isValidPassword(passwordOld)) {
                        ToastUtils.show("密码长度请在8至20位之间");
                        return;
                    }
                    if (!InputValidator.isValidPassword(password1)) {
                        ToastUtils.show("密码长度请在8至20位之间");
                        return;
                    }
                    // password2 is never validated on its own. It only has to equal password1,
                    // which has already passed the check.
                    if (password1.equals(password2)) {
                        modifyLoginPassword(passwordOld,password1);
                    } else {
                        ToastUtils.show("两次密码输入不一致");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void modifyLoginPassword(String passwordOld,String password) {
        // The account is taken from the preferences key user_mobileNumber, not from any field on
        // this screen.
        final String mobileNumber = AppPrefs.getStringDefault(this, "user_mobileNumber");
        AppUtils.cancelTasks(true, modifyLoginPasswordTask);
        modifyLoginPasswordTask = new ModifyLoginPwdTask(this, mobileNumber, password,passwordOld);
        // The "" argument is not read by ModifyLoginPwdTask, which takes all its inputs from its
        // constructor.
        modifyLoginPasswordTask.execute("");

    }
}
