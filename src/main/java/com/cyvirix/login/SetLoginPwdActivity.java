/*
 * Screen for setting a login password without entering an old one. The user types it twice, and
 * the confirm button is enabled only while both fields are non-empty. On click, the first entry
 * must pass InputValidator.isValidPassword and equal the second. Only then is SetLoginPasswordTask
 * started for the mobile number stored in preferences. Any earlier task is cancelled first.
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

public class SetLoginPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText et_password1, et_password2;
    private TextView tv_confirm_btn;
    private AsyncTask<String, Void, BaseMsg> setLoginPasswordTask;
    private TopbarView top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_loginpwd);
        initView();
    }
    private void initView() {
        // Unlike ModifyLoginPwdActivity, no title is set on top_bar here.
        top_bar=(TopbarView)findViewById(R.id.top_bar);
        et_password1 = (EditText) findViewById(R.id.et_password1);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        tv_confirm_btn = (TextView) findViewById(R.id.tv_confirm_btn);
        et_password1.addTextChangedListener(this);
        et_password2.addTextChangedListener(this);
        tv_confirm_btn.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_SetLoginPwdActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_SetLoginPwdActivity");
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * Runs after an edit in either field. It rereads both fields instead of using s. Example: one
     * field filled and the other empty keeps the button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String password1 = et_password1.getText().toString();
        String password2 = et_password2.getText().toString();
        if (!TextUtils.isEmpty(password1) && !TextUtils.isEmpty(password2)) {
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
                    String password1 = et_password1.getText().toString();
                    String password2 = et_password2.getText().toString();
                    if (!InputValidator.isValidPassword(password1)) {
                        ToastUtils.show("密码长度请在8至20位之间");
                        return;
                    }
                    // password2 is never validated on its own. It only has to equal password1,
                    // which has already passed the check.
                    if (password1.equals(password2)) {
                        setLoginPassword(password1);
                    } else {
                        ToastUtils.show("两次密码输入不一致");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setLoginPassword(String password) {
        // The account is taken from the preferences key user_mobileNumber, not from this screen.
        final String mobileNumber = AppPrefs.getStringDefault(this, "user_mobileNumber");
        AppUtils.cancelTasks(true, setLoginPasswordTask);
        // The operation name "setLoginPassword", the mobile number, a null argument and the new
        // password are handed to the task as given.
        setLoginPasswordTask = new SetLoginPasswordTask(this, "setLoginPassword", mobileNumber, null, password);
        setLoginPasswordTask.execute("");
    }
}
