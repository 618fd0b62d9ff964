/*
 * Sets a new pay password, either by opening the payment account or by resetting it with a
 * protection question ID and answer. The two launch intents select the path: the first carries
 * bind-card flow data, the second a question ID and answer. On confirm, a non-empty question ID
 * sends new_pwd1 with the ID and answer through SetPayPasswordTask. Otherwise matching new_pwd1
 * and new_pwd2 go out as a Volley open-account request tagged with this activity. A BindCardResult
 * event closes the screen, and back asks before leaving.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kzhuopay.bindcard.b.a.BindCardResult;
import com.cyvirix.kzhuopay.bindcard.view.SafeKeyboardView;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordView;

import de.greenrobot.event.EventBus;

/**
 * 设置支付密码
 *
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    /** 是否从绑卡流程跳转到设支付密码界面*/
    boolean isFromBindCard;

    TextView auth_pwd_label;
    /** 确定按钮*/
    Button ac_pwd_btn_done;
    SafeKeyboardView safeKeyboardView;
    PasswordView auth_pwd_passwordview;
    /**输入密码的模式*/
    int inputMode = 2;

    /**新密码*/
    String new_pwd1;
    /**确认密码*/
    String new_pwd2;

    /**
     * Read from the launch intent; it is 0 when absent.
     */
    int money;

    /** 用户保护问题ID*/
    private String questionId;
    /** 用户保护问题答案*/
    private String questionAnswer;


    com.android.volley.toolbox.StringRequest request;
    /**
     *
     * 提交新的支付密码
     */
    private SetPayPasswordTask mTask;

    /**
     * Null when launched through the question-answer intent, which puts no funtype extra.
     */
    FunType funType;

    /**
     * Intent for the bind-card path; no question ID is set, so getStringExtra returns null and
     * confirm takes the open-account branch.
     */
    public static Intent getLaunchIntent(Context packageContext, boolean isFromBindCard, int money, String cardName, FunType funType) {
        Intent intent = new Intent(packageContext, SetPayPasswordActivity.class);
        intent.putExtra("isFromBindCard", isFromBindCard);
        intent.putExtra("money", money);
        intent.putExtra("cardName", cardName);
        intent.putExtra("funtype", funType);
        return intent;
    }

    /**
     *
     * @param protectQuestionId 保护问题ID
     * @param protectQuestionAnswer 保护问题答案
     */
    public static Intent getLaunchIntent(Context packageContext, String protectQuestionId, String protectQuestionAnswer) {
        // No bind-card extras are set, so isFromBindCard reads false and money reads 0.
        Intent intent = new Intent(packageContext, SetPayPasswordActivity.class);
        intent.putExtra("protectQuestionId", protectQuestionId);
        intent.putExtra("questionAnswer", protectQuestionAnswer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);
        setTranslucentStatus(Color.parseColor("#" + "ffffff"));
        // Registered so a completed bind closes this screen; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        questionId = getIntent().getStringExtra("protectQuestionId");
        questionAnswer = getIntent().getStringExtra("questionAnswer");
        isFromBindCard = getIntent().getBooleanExtra("isFromBindCard", false);
        money = getIntent().getIntExtra("money",0);
        funType = (FunType) getIntent().getSerializableExtra("funtype");
    }

    private void initView() {
        auth_pwd_label = (TextView) findViewById(R.id.auth_pwd_label);
        ac_pwd_btn_done = (Button) findViewById(R.id.ac_pwd_btn_done);
        ac_pwd_btn_done.setVisibility(View.GONE);
        ac_pwd_btn_done.setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
        safeKeyboardView = (SafeKeyboardView) findViewById(R.id.safeKeyboardView);
        safeKeyboardView.setOnKeyDownListener(new SetPwdKeyDownListener(this));
        auth_pwd_passwordview = (PasswordView) findViewById(R.id.auth_pwd_passwordview);
        auth_pwd_passwordview.setOnClickListener(this);
        auth_pwd_passwordview.setOnPasswordChangedListener(new SetPayPasswordInputListener(this));
    }

    /**
     * 接收通过EventBus发过来的事件，关闭界面
     */
    public void onEventMainThread(BindCardResult event) {
       // Any BindCardResult closes this screen, whatever its content.
       finish();
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.left_btn:
                    showCancelAlertDialog();
                    break;
                case R.id.auth_pwd_passwordview://输入密码框
                    safeKeyboardView.show();
                    break;
                case R.id.ac_pwd_btn_done://确定按钮
                    // The question path wins whenever an ID is present and does not compare
                    // new_pwd1 with new_pwd2.
                    if(!TextUtils.isEmpty(questionId)){
                        submitNewPwd();
                    }else if(!TextUtils.isEmpty(new_pwd1)){
                        if (new_pwd1.equals(new_pwd2)) {
                            setPayPassword(new_pwd1);//设置支付密码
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
     *用户开通支付帐户（设置支付密码）
     */
    private void setPayPassword(String password) {
        request = ApiRequests.openPayAccount(password,
                new SetPayPasswordResponseListener(this),
                new SetPayPasswordErrorListener(this));
        showProgressDialog(null,new SetPayPasswordDismissListener(this));
        // Tagged with the activity so onDestroy's cancelAll drops it if the screen closes early.
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     *
     * 提交新密码
     */
    private void submitNewPwd() {
        // A running task is cancelled before it is replaced; a pending or finished one is just
        // overwritten.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
        }
        mTask = new SetPayPasswordTask(this);
        // Parameter order is new password, question ID, answer.
        mTask.execute(new String[]{new_pwd1, questionId, questionAnswer});
    }

    @Override
    public void onBackPressed() {
        showCancelAlertDialog();
    }

    /**
     * 显示取消流程
     */
    private void showCancelAlertDialog() {
        showDialog("否", new SetPayPasswordCancelClickListener(this),
                "是", new SetPayPasswordFinishClickListener(this),
                "是否放弃设置支付密码?", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_SetPayPasswordActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_SetPayPasswordActivity");
    }

    @Override
    protected void onDestroy() {
        // Pending tagged requests are dropped so Volley delivers no listener callback after
        // destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RequestQueueHolder.getRequestQueue().cancelAll(this);
    }
}
