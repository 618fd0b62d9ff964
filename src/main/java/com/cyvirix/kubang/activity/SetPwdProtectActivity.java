/*
 * Screen for setting a security question: the user checks their pay password on a safe keyboard,
 * picks a question and enters an answer. onCreate starts LoadProtectQuestionsTask. The picker
 * opens only once questionInfos is filled and otherwise restarts the load. The confirm button is
 * enabled from afterTextChanged and sends the question id, the MD5 of the answer and old_pwd
 * through SubmitProtectPwdTask. questionInfos, protectQuestionId and old_pwd are never assigned in
 * this class, so they must be set before the picker and submit paths need them.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.ItemPickerDialog;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuopay.bindcard.view.SafeKeyboardView;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordView;

import java.util.ArrayList;

/**
 * 设置密保问题
 *
 */
public class SetPwdProtectActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView tv_pwd_protect_confirm;
    private TopbarView top_bar;
    private EditText pwdAnswer;
    TextView pwdQuestion;
    private LoadProtectQuestionsTask mTask;
    ArrayList<QuestionInfo> questionInfos;
    String protectQuestionId;

    boolean NotFirstLoad;
    private SafeKeyboardView safeKeyboardView;
    PasswordView auth_pwd_passwordview;
    View v_set_protect_question;
    View v_validate_pay_pwd;
    String old_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_protect_set);
        initView();
        // A running load is cancelled before a new one starts, so at most one
        // LoadProtectQuestionsTask is active.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
        }
        mTask = new LoadProtectQuestionsTask(this);
        mTask.execute();
    }

    private void initView() {
        top_bar = (TopbarView) findViewById(R.id.top_bar);
        top_bar.setTitle("支付管理", null);
        top_bar.setBackButton("返回", new SetPwdProtectCancelListener(this));

        tv_pwd_protect_confirm = (TextView) findViewById(R.id.tv_pwd_protect_confirm);
        tv_pwd_protect_confirm.setOnClickListener(this);
        pwdQuestion = (TextView) findViewById(R.id.pwdQuestion);

        pwdAnswer = (EditText) findViewById(R.id.pwdAnswer);
        pwdAnswer.addTextChangedListener(this);
        // Both the answer and the question fields are watched, so the button state is recomputed
        // whichever one changes, for example when a question is picked after the answer was typed.
        pwdQuestion.addTextChangedListener(this);
        findViewById(R.id.rl_proectQuestion).setOnClickListener(this);

        v_validate_pay_pwd=findViewById(R.id.v_validate_pay_pwd);
        v_set_protect_question=findViewById(R.id.v_set_protect_question);

        safeKeyboardView = (SafeKeyboardView) findViewById(R.id.keyboard_view);
        // Keys from the safe keyboard go to SetPwdProtectKeyListener, and password changes go to
        // SetPwdProtectPwdWatcher, rather than to a system input method.
        safeKeyboardView.setOnKeyDownListener(new SetPwdProtectKeyListener(this));

        auth_pwd_passwordview = (PasswordView) findViewById(R.id.auth_pwd_passwordview);
        auth_pwd_passwordview.setOnClickListener(this);
        auth_pwd_passwordview.setOnPasswordChangedListener(new SetPwdProtectPwdWatcher(this));


    }

    @Override
    public void onBackPressed() {
        showCancelAlertDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_proectQuestion:
                // A null list means the questions are not loaded yet or failed to load, so the
                // click retries the load instead of opening the picker.
                if (questionInfos!=null ) {
                    ItemPickerDialog mDialog=new ItemPickerDialog(this, com.cyvirix.kubang.R.style.dialog_bottom);
                    mDialog.setItems(questionInfos);
                    mDialog.show();
                    mDialog.setPickListener(new SetPwdProtectQuestionCallback(this));
                }else {
                    if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mTask.cancel(true);
                    }
                    mTask = new LoadProtectQuestionsTask(this);
                    mTask.execute();
                }
                break;
            case R.id.tv_pwd_protect_confirm:
                // The answer is checked again at click time with the same AppUtils.isValidDate
                // test that enables the button; a failed check shows a dialog instead of
                // submitting.
                if (AppUtils.isValidDate(pwdAnswer.getText().toString())) {
                    submit();
                } else {
                    showSimpleDialog(null, "密保答案输入有误，请重新输入");
                }
                break;
            case R.id.auth_pwd_passwordview:
                safeKeyboardView.show();
                break;
        }
    }

    private SubmitProtectPwdTask task;

    /**
     * 提交设置密保问题请求
     */
    private void submit() {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        // Only the MD5 hex of the answer is sent. The question id and old_pwd are passed
        // unchanged, and a running submit is cancelled first.
        task = new SubmitProtectPwdTask(this, protectQuestionId, AppUtils.md5Hex(pwdAnswer.getText().toString()),old_pwd);
        task.execute("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String question = pwdQuestion.getText().toString();
            String answer = pwdAnswer.getText().toString();
            // The button is enabled only when a question is shown and the answer passes
            // AppUtils.isValidDate; an exception is reported and leaves the button as it was.
            if (!TextUtils.isEmpty(question) && AppUtils.isValidDate(answer)) {
                tv_pwd_protect_confirm.setEnabled(true);
            } else {
                tv_pwd_protect_confirm.setEnabled(false);
            }
        } catch (Exception e) {
            AppUtils.reportError(KzhuoApplication.getInstance(), e);
            e.printStackTrace();
        }
    }

    /**
     * "否" dismisses the dialog and keeps the user here, while "是" goes to the exit listener.
     */
    final void showCancelAlertDialog() {
        showDialog("否", new SetPwdProtectDismissListener(this), "是", new SetPwdProtectExitListener(this),
                "是否放弃设置密保?", "");
    }

    private AsyncTask<String, Void, BaseMsg> checkPayPwdTask;

    /**
     * Checks the entered pay password against the stored user id through ValidatePayPwdTask,
     * cancelling any check still running.
     */
    final void checkPayPwd(String pwd) {
        if (checkPayPwdTask != null && checkPayPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkPayPwdTask.cancel(true);
        }
        String userId = AppPrefs.getUserId();
        checkPayPwdTask = new ValidatePayPwdTask(this, userId, pwd);
        checkPayPwdTask.execute("");
    }

    @Override
    protected void onDestroy() {
        // The common dialog is dismissed and a running submit task is cancelled before the
        // activity goes away.
        dismissCommonDialog();
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        super.onDestroy();

    }

}
