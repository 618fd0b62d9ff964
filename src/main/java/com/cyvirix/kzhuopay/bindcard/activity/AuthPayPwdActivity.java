/*
 * Collects the payment password in a secure window and sends it for verification. SafeKeyboardView
 * reports key presses to PayPwdKeyboardListener, and PasswordView reports changes to
 * PayPwdInputListener. checkPayPwd starts a VerifyPayPwdTask with the stored user id and cancels
 * any verification still running before it does. A running verification is also cancelled when a
 * dialog is dismissed and when the activity is destroyed.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kzhuopay.bindcard.view.SafeKeyboardView;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordView;

/**
 * The launch mode and amount are read in onCreate; kzOrderId and combinePayBundle travel only in
 * the pay intent.
 */
public class AuthPayPwdActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {
    /***************************************************** 参数变量 ***************************************************/
    //付款金额
    int payAmount;
    FunType funType;
    private SafeKeyboardView safeKeyboardView;


    /***************************************************** 控件变量 ****************************************************/
    PasswordView auth_pwd_passwordview;

    /***************************************************** 辅助功能 ****************************************************/

    public static Intent getLaunchIntentForPay(Context context, int payAmount, String kzOrderId, Bundle combinePayBundle) {
        Intent intent = new Intent(context, AuthPayPwdActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("kzOrderId", kzOrderId);
        intent.putExtra("funtype", FunType.BINDPAY);
        intent.putExtra("combinePayBundle", combinePayBundle);
        return intent;
    }

    public static Intent getLaunchIntentForBind(Context context) {
        Intent intent = new Intent(context, AuthPayPwdActivity.class);
        intent.putExtra("funtype", FunType.BINDCARD);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before the content, so the window is treated as secure from the
        // start, which blocks screenshots and display on non-secure screens.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.activity_auth_pay_pwd);
        this.setTranslucentStatus(Color.parseColor("#ffffff"));
        // Falls back to 0 when launched through getLaunchIntentForBind, which carries no amount.
        payAmount = this.getIntent().getIntExtra("payAmount", 0);
        funType = (FunType) getIntent().getSerializableExtra("funtype");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_AuthPayPwdActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_AuthPayPwdActivity");
    }

    private void initView() {
        // The back row only finishes the screen; tapping the password view shows the safe keyboard
        // again.
        findViewById(R.id.ac_card_step_two_rlayout_back).setOnClickListener(this);

        safeKeyboardView = (SafeKeyboardView) findViewById(R.id.auth_pwd_safekeyboard);
        safeKeyboardView.setOnKeyDownListener(new PayPwdKeyboardListener(this));

        auth_pwd_passwordview = (PasswordView) findViewById(R.id.auth_pwd_passwordview);
        auth_pwd_passwordview.setOnClickListener(this);
        auth_pwd_passwordview.setOnPasswordChangedListener(new PayPwdInputListener(this));
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ac_card_step_two_rlayout_back:
                    finish();
                    break;
                case R.id.auth_pwd_passwordview:
                    safeKeyboardView.show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AsyncTask<String, Void, BaseMsg> checkPayPwdTask;

    /**
     * Package-private so classes in this package can call it. A running check is cancelled before
     * the new task is built from the user id in AppPrefs and the entered password.
     */
    final void checkPayPwd(String pwd) {
        if (checkPayPwdTask != null && checkPayPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkPayPwdTask.cancel(true);
        }
        checkPayPwdTask = new VerifyPayPwdTask(this, AppPrefs.getUserId(), pwd);
        checkPayPwdTask.execute("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (checkPayPwdTask != null && checkPayPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkPayPwdTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a running task from delivering its normal result to a destroyed
        // activity, since a cancelled AsyncTask skips onPostExecute.
        if (checkPayPwdTask != null && checkPayPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkPayPwdTask.cancel(true);
        }
        super.onDestroy();
    }
}
