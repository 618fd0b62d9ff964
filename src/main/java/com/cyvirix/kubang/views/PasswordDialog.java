/*
 * Payment-password dialog. Confirm sends a payment or consume request through PasswordPayTask, and
 * the pay link starts QuestionTask to open the password reset screen. setPayInfo must run before
 * confirm is tapped, because confirm reads the order and provider objects it stores. Closing the
 * dialog or its progress dialog cancels a running pay task.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;

public class PasswordDialog extends CommonDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private ImageView backButton;
    ImageView confirmButton;
    EditText passwordInput;
    /**
     * Created by the first showProgressDialog call here; QuestionTask also dismisses it directly
     * through this field.
     */
    ProgressDialog progressDialog;
    private Activity activity;
    TextWatcher textWatcher = new PasswordWatcher(this);
    private TextView payButton;

    PasswordPayTask payTask;
    private QuestionTask queryTask;

    int payMode;
    private String extraInfo;
    PayCallback callback;
    private boolean consumeMode = false;

    Context hostContext;


    public PasswordDialog(Context context, int theme) {
        super(context, theme);
        hostContext = context;
        setOnDismissListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_password);
        // The host context must be an Activity or this cast throws; it is used to hide the
        // keyboard on confirm.
        activity = (Activity) hostContext;
        initViews();
    }

    public void initViews() {

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        confirmButton = (ImageView) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled until PasswordWatcher sees at least six characters.
        confirmButton.setEnabled(false);
        passwordInput = (EditText) findViewById(R.id.passwdInput);
        AppUtils.attachKeyboardFocusListener(passwordInput);
        payButton = (TextView) findViewById(R.id.pay);
        payButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(textWatcher);

    }


    String orderId;
    String tableId;
    String encryptedPassword;
    private int retailMode;
    private String channel;
    BonusInfo orderInfo;
    TableInfo providerInfo;
    String providerId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button: {
                dismiss();
                break;
            }
            case R.id.confirmButton: {
                AppUtils.hideSoftInput(activity);
                // Reads ids from the objects given to setPayInfo; without that call these fields
                // are null and this line throws.
                providerId = providerInfo.getProviderId();
                tableId = orderInfo.getTableId();
                orderId = orderInfo.getOrderId();

                // An empty field shows a prompt and sends nothing.
                if (passwordInput.getText().toString() == null || passwordInput.getText().toString().length() < 1) {
                    showMessage("请输入支付密码");
                    return;
                }

                if (consumeMode) {
                    submitConsume();
                } else {
                    submitPay(payMode);
                }
                break;
            }
            case R.id.pay: {
                // The reset flow runs only when the user has protection questions set up, and a
                // query still running is cancelled before a new one starts.
                if (AppPrefs.hasConsumePwdProtect(hostContext)) {
                    if (queryTask != null && queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                        queryTask.cancel(true);
                    }
                    queryTask = new QuestionTask(this);
                    queryTask.execute();
                } else {
                    showMessage("您还未设置密保，请拨打客服电话4000-555-010");
                }

                break;
            }
        }

    }

    private void submitPay(int payType) {
        // The password is hashed with MD5, and that hash is hashed again with the user signature
        // appended, so payInfo carries only the hash.
        encryptedPassword = AppUtils.md5Hex(AppUtils.md5Hex(passwordInput.getText().toString()) + AppPrefs.getUserSig());

        String couponId = "";

        // payInfo fields are separated by pipes: 0, balance, an empty coupon id, hash;payType,
        // then extraInfo. For example, balance 10, type 2 and extra X give "0|10||<hash>;2|X".
        String payInfo = "0" + "|" + orderInfo.getBalance() + "|"
                + couponId + "|" + (encryptedPassword + ";" + payType + "|" + extraInfo) + "";

        // A new task starts only if none is running, so repeated taps during a request are
        // ignored.
        if (payTask == null || payTask.getStatus() != AsyncTask.Status.RUNNING) {
            payTask = new PasswordPayTask(this, "" + orderInfo.getRetailAmount(), payInfo, providerId, tableId, orderId, "0", retailMode, channel);
            payTask.execute("");
        }

    }

    private void submitConsume() {
        encryptedPassword = AppUtils.md5Hex(AppUtils.md5Hex(passwordInput.getText().toString()) + AppPrefs.getUserSig());

        // The consume format has no coupon or pay type: 0, the consume amount, an empty field,
        // then the hash. For example, amount 5 gives "0|5||<hash>".
        String payInfo = "0" + "|" + orderInfo.getConsumeAmt() + "|"
                + "|" + (encryptedPassword + "") + "";

        if (payTask == null || payTask.getStatus() != AsyncTask.Status.RUNNING) {
            payTask = new PasswordPayTask(this, "" + orderInfo.getRetailAmount(), payInfo, providerId, tableId, orderId, "0", retailMode, channel);
            payTask.execute("");
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (payTask != null && payTask.getStatus() == AsyncTask.Status.RUNNING) {
            payTask.cancel(true);
        }
    }


    @Override
    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getContext(),
                    message);
            // Closing the progress dialog also cancels a running pay task, and touching outside it
            // does not close it.
            progressDialog.setOnDismissListener(new PayDismissListener(this));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Unlike the inherited version, the message is applied only when the progress dialog is
        // first created.
        progressDialog.show();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * @param payType     支付方式
     * @param consumeMode 是否消费码支付
     * @param extraInfo   透传的额外信息
     */
    public void setPayInfo(int payType, boolean consumeMode, String extraInfo, BonusInfo orderInfo, TableInfo providerInfo, int retailMode, String channel) {
        // Stores everything the confirm path reads; retailMode and channel go unchanged into
        // PasswordPayTask.
        this.payMode = payType;
        this.consumeMode = consumeMode;
        this.extraInfo = extraInfo;
        this.orderInfo = orderInfo;
        this.providerInfo = providerInfo;
        this.retailMode = retailMode;
        this.channel = channel;
    }

    @Override
    public void dismiss() {
        // A question task still running is cancelled before closing, and onDismiss then cancels
        // any running pay task.
        if (queryTask != null && queryTask.getStatus() == AsyncTask.Status.RUNNING) {
            queryTask.cancel(true);
        }
        super.dismiss();
    }

}
