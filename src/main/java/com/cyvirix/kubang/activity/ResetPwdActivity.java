/*
 * First step of a password reset by security question. It shows the question from the userQuestion
 * extra, lets the user type an answer, and sends the answer with the question id for checking. The
 * confirm button stays disabled until the answer has at least eight characters. The check goes
 * through a Volley request queue, with ResetPwdResponseListener and ResetPwdErrorListener taking
 * the reply. A later screen started with CODE_FINISHACTIVITY can close this one by returning
 * RESULT_OK.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;

public class ResetPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private QuestionInfo questionInfo;
    private EditText et_pwd_protect_answer;
    private TextView tv_protect_question, tv_confirm_btn;
    /**
     * Request code 0xf1, which is 241. onActivityResult finishes this activity when a result with
     * this code comes back as RESULT_OK.
     */
    public static final int CODE_FINISHACTIVITY = 0xf1;
    private com.android.volley.toolbox.StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        Intent intent = getIntent();
        if (intent != null) {
            // initView and onClick both read questionInfo, so callers must supply the userQuestion
            // extra.
            questionInfo = (QuestionInfo) intent.getSerializableExtra("userQuestion");
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_resetpwd_back).setOnClickListener(this);
        tv_protect_question = (TextView) findViewById(R.id.tv_pwd_protect_question);
        et_pwd_protect_answer = (EditText) findViewById(R.id.et_pwd_protect_answer);
        et_pwd_protect_answer.addTextChangedListener(this);
        tv_confirm_btn = (TextView) findViewById(R.id.btn_top_action);
        tv_confirm_btn.setOnClickListener(this);
        // The button starts disabled, and afterTextChanged enables it once the answer is long
        // enough.
        tv_confirm_btn.setEnabled(false);
        tv_protect_question.setText(String.format("密保问题是：%s", questionInfo.getProtectPwdQuestion()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resetpwd_back:
                finish();
                break;
            case R.id.btn_top_action:
                checkProtectPwd(et_pwd_protect_answer.getText().toString(), questionInfo.getProtectPwdId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_FINISHACTIVITY:
                    finish();
                    break;

            }
        }
        // super is called after the check, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String answerTemp = et_pwd_protect_answer.getText().toString();
        // Example: a 7-character answer keeps the button disabled, while an 8-character one
        // enables it. Deleting back below 8 characters disables it again.
        if (!TextUtils.isEmpty(answerTemp) && answerTemp.length() >= 8) {
            tv_confirm_btn.setEnabled(true);
        } else {
            tv_confirm_btn.setEnabled(false);
        }
    }


    private void checkProtectPwd(String pwdAnswer, String questionId) {
        showProgressDialog("", null);
        stringRequest = ApiRequests.checkProtectPwd(pwdAnswer, questionId, new ResetPwdResponseListener(this,questionId,pwdAnswer), new ResetPwdErrorListener(this));
        // Tagging with the activity lets its pending requests be cancelled together through
        // RequestQueue.cancelAll(this).
        stringRequest.setTag(this);
        RequestQueueHolder.getRequestQueue().add(stringRequest);
    }

}
