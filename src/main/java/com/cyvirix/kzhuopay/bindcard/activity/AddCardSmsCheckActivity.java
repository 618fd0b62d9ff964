/*
 * Collects the SMS verification code for adding a bank card, submits it through a background task,
 * and offers a tappable area that requests a new code. onCreate reads the card, order and
 * transaction details from the intent built by getLaunchIntent. It then shows a masked mobile
 * number, starts a 60-second countdown on a shared static Handler, and presets a "cancel" result.
 * Submit and resend each keep their latest AsyncTask, so a repeat tap cancels one that is still
 * running before starting another. The screen closes itself when a BindCardResult arrives on
 * EventBus, and onDestroy removes the countdown callback and unregisters.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.bindcard.b.a.BindCardResult;
import com.cyvirix.kzhuopay.model.SmsResult;

import de.greenrobot.event.EventBus;

public class AddCardSmsCheckActivity extends BaseActivity implements  View.OnClickListener {

    TextView tv_remain_second;
    LinearLayout ll_card_sms_time;
    EditText ac_card_sms_code;
    Button ac_card_sms_check_btn_next;

    /**
     * Static, so the Handler and the remaining-second count are shared by every instance of this
     * screen. countDown resets the count to MIN_RETRY_SECOND, and onDestroy removes only this
     * instance's runnable from the Handler.
     */
    static Handler handler = new Handler();
    static int remain_second = 60;
    private static final int MIN_RETRY_SECOND = 60;
    private AsyncTask<String, Integer, SmsResult> checkSmsTask;
    private AsyncTask<String, Integer, BaseMsg> resendSmsTask;
    private TextView tv_send_sms_tip;

    /**
     * Countdown step built around this activity; countDown posts it and onDestroy removes it, so
     * it stops once the screen is gone.
     */
    private Runnable runnable = new CardCountdownRunnable(this);

    String transactionId;
    String orderId;
    private String mobileNumber;
    String bankCardSuffix;
    String bankCardEnc;
    String bankName;
    String bankCode;
    String cardType;
    FunType funType;
    String smsCode;
    int payAmount;

    /**
     * Extras are keyed by the same names that onCreate reads back; funType travels as a
     * Serializable extra and payAmount as an int.
     */
    public static Intent getLaunchIntent(Context context, String transactionId, String orderId, String mobileNumber,
                                         String bankName, String bankCardSuffix, String bankCardEnc,
                                         String bankCode, String cardType, FunType funType, int payAmount) {
        Intent intent = new Intent(context, AddCardSmsCheckActivity.class);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("mobileNumber", mobileNumber);
        intent.putExtra("bankCardSuffix", bankCardSuffix);
        intent.putExtra("bankCardEnc", bankCardEnc);
        intent.putExtra("bankName", bankName);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("cardType", cardType);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("funType", funType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leapp_activity_add_card_sms_code);
        setTranslucentStatus(Color.parseColor("#ffffff"));
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        transactionId = intent.getStringExtra("transactionId");
        orderId = intent.getStringExtra("orderId");
        mobileNumber = intent.getStringExtra("mobileNumber");
        bankCardSuffix = intent.getStringExtra("bankCardSuffix");
        bankCardEnc = intent.getStringExtra("bankCardEnc");
        bankName = intent.getStringExtra("bankName");
        bankCode = intent.getStringExtra("bankCode");
        cardType = intent.getStringExtra("cardType");
        // payAmount falls back to 0 when the extra is absent.
        payAmount = intent.getIntExtra("payAmount", 0);
        funType = ((FunType) intent.getSerializableExtra("funType"));
        initView();
        if (mobileNumber != null) {
            StringBuilder sb = new StringBuilder(mobileNumber);
            // Masks the four digits before the last four, and only for numbers of at least 11
            // characters; e.g. 12345678901 becomes 123****8901, while shorter numbers are shown
            // unmasked.
            if (mobileNumber.length() >= 11) {
                sb.replace(sb.length() - 8, sb.length() - 4, "****");
            }
            tv_send_sms_tip.setText(getString(R.string.ash_fintech_card_sms_send_tip_formatable, sb.toString()));
        }
        //倒数
        countDown();
        // Presets the result to "cancel" with RESULT_OK, so a back press or any finish without a
        // later setResult reports cancel to the caller.
        Intent data = new Intent();
        data.putExtra("result", "cancel");
        setResult(RESULT_OK, data);
    }

    private void initView() {
        findViewById(R.id.tv_ac_card_sms_tip).setOnClickListener(this);
        findViewById(R.id.ac_card_btn_back).setOnClickListener(this);
        tv_remain_second = (TextView) findViewById(R.id.tv_ac_card_sms_remain_second);
        tv_send_sms_tip = (TextView) findViewById(R.id.tv_ac_card_sms_send_tip);
        ll_card_sms_time = (LinearLayout) findViewById(R.id.ll_ac_card_sms_time);
        ll_card_sms_time.setOnClickListener(this);
        ac_card_sms_check_btn_next = (Button) findViewById(R.id.ac_card_step_sms_btn_submit);
        ac_card_sms_check_btn_next.setOnClickListener(this);
        ac_card_sms_code = (EditText) findViewById(R.id.ac_card_sms_code);
        ac_card_sms_code.addTextChangedListener(new SmsCodeTextWatcher(this));
        ac_card_sms_code.requestFocus();
        AppUtils.showSoftInput2(this,ac_card_sms_code);
    }


    @Override
    public void onClick(View v) {
        // An exception from any branch is printed and swallowed instead of propagating out of the
        // click.
        try {
            switch (v.getId()) {
                case R.id.ac_card_btn_back:
                    finish();
                    break;

                case R.id.ac_card_step_sms_btn_submit:
                    // The typed code is stored in smsCode at tap time, before checkSMS starts the
                    // submit task.
                    smsCode = ac_card_sms_code.getText().toString();
                    checkSMS();
                    break;

                case R.id.ll_ac_card_sms_time:
                    resendSmsCode();
                    ToastUtils.show("重新获取短信验证码");
                    break;

                case R.id.tv_ac_card_sms_tip:
                    showCannotReceiveSmsDialog();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCannotReceiveSmsDialog() {
        Dialog dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(this, R.layout.leapp_dialog_cannot_receive_sms, null);
        layout.findViewById(R.id.tv_i_known).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.setContentView(layout);
    }

    final void countDown() {
        remain_second = MIN_RETRY_SECOND;
        handler.post(runnable);
    }


    /**
     * EventBus calls this on the main thread for each posted BindCardResult, and it closes this
     * step of the flow.
     */
    public void onEventMainThread(BindCardResult event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_AddCardSmsCheckActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_AddCardSmsCheckActivity");
    }

    @Override
    protected void onDestroy() {
        // The runnable is removed first so the static Handler no longer runs the countdown for a
        // destroyed activity.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void checkSMS() {
        // Only a RUNNING task is cancelled; a PENDING one is left alone. A new task is always
        // created because an AsyncTask can execute only once.
        if (checkSmsTask != null && checkSmsTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkSmsTask.cancel(true);
        }
        checkSmsTask = new AddCardSmsSubmitTask(this);
        checkSmsTask.execute("");
    }


    private void resendSmsCode() {
        if (resendSmsTask != null && resendSmsTask.getStatus() == AsyncTask.Status.RUNNING)
            resendSmsTask.cancel(true);
        resendSmsTask = new ResendSmsCodeTask(this);
        resendSmsTask.execute("");

    }
}
