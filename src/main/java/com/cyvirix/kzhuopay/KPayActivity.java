/*
 * Cashier screen that collects a six-digit-style pay password and starts a payment. initView reads
 * the order data written by getLaunchIntent, and initStatus chooses a layout and a default funding
 * source (balance or a bank card) from the PayMode. Keys from SafeKeyboardListener fill the
 * PasswordView, and onInputFinish then hashes the input. For BALANCEPAY, COMBINEPAY and NORMAL it
 * starts BalancePayTask or CardPayTask; for GETPWD and BALANCEPAYWITHOUTAMT it returns the hash to
 * the caller. Package-level helper classes read and write the package-private fields. Outcomes are
 * reported through KPayManager.sendPayResultBroadcast, with 0 on success and 2 on cancel.
 */
package com.cyvirix.kzhuopay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.bindcard.activity.AddCardStepOneActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AuthPayPwdActivity;
import com.cyvirix.kzhuopay.bindcard.view.SafeKeyboardView;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordChangedListener;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordView;
import com.cyvirix.kzhuopay.model.BankCardInfo;
import com.cyvirix.kzhuopay.model.SimpleResult;
import com.cyvirix.kzhuopay.pay.views.CardItemView;
import com.cyvirix.kzhuopay.pay.views.PayCardDialog;

import java.util.List;

public class KPayActivity extends BaseActivity implements View.OnClickListener, PasswordChangedListener {

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private final int QUESTCODE = 3840 + 1;
    KPayManager kPayManger;
    private Button addCardV;
    private TextView titleV;
    private TextView shopNameV;
    private TextView moneyToPay;
    private CardItemView payMethodV;
    private SafeKeyboardView safeKeyboardView;
    PasswordView passwordV;

    /**
     * Null means the balance is the source in NORMAL mode; COMBINEPAY refuses to pay while it is
     * null.
     */
    BankCardInfo selectedCard;

    /**
     * Filled from the "cost" extra, not from "retailAmt", which helpers read separately.
     */
    int stillPayAmt;
    String kzOrderId;

    PayCardDialog cardListDialog;
    /**
     * initView overwrites this default with the "payMode" extra.
     */
    PayMode currentMode = PayMode.BALANCEPAY;
    
    /**
     * Task references are kept so that a second password entry cannot start a duplicate request,
     * and so onDestroy can cancel them.
     */
    private AsyncTask<String, Object, SimpleResult> cardPayTask;
    private AsyncTask<String, Integer, PaymentResult> balancePayTask;

    /**
     * stillPayAmt is stored under "cost" and kpayUsableBalance under "balance"; initView,
     * initStatus and the helper classes read these exact keys back.
     */
    public static Intent getLaunchIntent(Context context, String shopName, int stillPayAmt, String kzOrderId, int retailAmt, int kpayUsableBalance, String providerId, String tableId, PayMode mode) {
        Intent intent = new Intent(context, KPayActivity.class);
        intent.putExtra("shopName", shopName);
        intent.putExtra("cost", stillPayAmt);
        intent.putExtra("kzOrderId", kzOrderId);
        intent.putExtra("retailAmt", retailAmt);
        intent.putExtra("providerId", providerId);
        intent.putExtra("tableId", tableId);
        intent.putExtra("payMode", mode);
        intent.putExtra("balance", kpayUsableBalance);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpay_cashier);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        AppUtils.cancelTasks(true, cardPayTask, balancePayTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_kpayActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_kpayActivity");
    }

    /**
     * Views are looked up and listeners registered before initStatus, which writes to titleV,
     * payMethodV, passwordV, safeKeyboardView and addCardV.
     */
    private void initView() {
        currentMode = (PayMode) getIntent().getSerializableExtra("payMode");
        titleV = (TextView) findViewById(R.id.title);
        shopNameV = (TextView) findViewById(R.id.shopName);
        moneyToPay = (TextView) findViewById(R.id.moneyToPay);
        payMethodV = (CardItemView) findViewById(R.id.payMethod);
        payMethodV.setOnClickListener(this);
        passwordV = (PasswordView) findViewById(R.id.password);
        passwordV.setOnClickListener(this);
        passwordV.setOnPasswordChangedListener(this);
        addCardV = (Button) findViewById(R.id.addCard);
        addCardV.setOnClickListener(this);
        findViewById(R.id.cancelPay).setOnClickListener(this);

        String shopName = getIntent().getStringExtra("shopName");
        stillPayAmt = getIntent().getIntExtra("cost", 0);
        kzOrderId = getIntent().getStringExtra("kzOrderId");
        shopNameV.setText(shopName);
        moneyToPay.setText("￥" + AmountFormatter.format(stillPayAmt));
        safeKeyboardView = (SafeKeyboardView) findViewById(R.id.safeKeyboard);
        safeKeyboardView.setOnKeyDownListener(new SafeKeyboardListener(this));
        initStatus();
    }



    /**
     * Runs once from onCreate, so selectedCard is still null on entry. Each branch sets the title
     * and the visibility of the password, keyboard and add-card button, and may pick a card.
     */
    private void initStatus() {
        kPayManger = KPayManager.getInstance();
        // The balance shown comes from the intent's "balance" extra rather than KPayManager. The
        // disabled method row receives no clicks, so the card dialog cannot open.
        if (currentMode == PayMode.GETPWD || currentMode == PayMode.BALANCEPAY) {
            titleV.setText("请输入支付密码");
            payMethodV.setKpayBalance(getIntent().getIntExtra("balance", 0));
            payMethodV.setEnabled(false);
            passwordV.setVisibility(View.VISIBLE);
            safeKeyboardView.show();
            addCardV.setVisibility(View.GONE);
        } else if (currentMode == PayMode.BALANCEPAYWITHOUTAMT) {
            titleV.setText("请输入支付密码");
            shopNameV.setBackgroundResource(R.drawable.nine_bg_round_gray);
            shopNameV.setGravity(Gravity.CENTER_HORIZONTAL);
            payMethodV.setKpayBalance(getIntent().getIntExtra("balance", 0));
            payMethodV.setVisibility(View.GONE);
            passwordV.setVisibility(View.VISIBLE);
            safeKeyboardView.show();
            addCardV.setVisibility(View.GONE);
        } else if (currentMode == PayMode.COMBINEPAY) {
            // With no cards, only the add-card button is offered and the keyboard is hidden.
            if (!kPayManger.hasCards()) {
                titleV.setText("绑卡");
                payMethodV.setVisibility(View.GONE);
                payMethodV.setEnabled(false);
                passwordV.setVisibility(View.GONE);
                safeKeyboardView.hide();
                addCardV.setVisibility(View.VISIBLE);
            } else {
                titleV.setText("请输入支付密码");
                passwordV.setVisibility(View.VISIBLE);
                safeKeyboardView.show();
                addCardV.setVisibility(View.GONE);
                payMethodV.setEnabled(true);
                String cardSuffix = AppPrefs.getStringDefault(this, "kpay_last");
                {
                    BankCardInfo lastEnabledCard = null;
                    // Among cards with status 1, chooses the one whose suffix equals the saved
                    // "kpay_last"; otherwise it keeps the last status-1 card in list order. For
                    // example, with A(1,"1111"), B(0), C(1,"2222") and saved "1111" the result is
                    // A; with saved "9999" it is C. If no card has status 1, selectedCard stays
                    // null.
                    for (BankCardInfo card : kPayManger.getCardList()) {
                        if (card.status == 1) {
                            if (!TextUtils.isEmpty(cardSuffix) && cardSuffix.equals(card.bankCardSuffix)) {
                                selectedCard = card;
                            }
                            lastEnabledCard = card;
                        }
                    }
                    if (selectedCard == null) {
                        selectedCard = lastEnabledCard;
                    }
                    refreshSelectedCard();
                }
            }

        } else if (!kPayManger.hasCards() && kPayManger.getBalance() < stillPayAmt) {
            titleV.setText("余额不足");
            payMethodV.setKpayBalance(kPayManger.getBalance());
            payMethodV.setEnabled(false);
            passwordV.setVisibility(View.GONE);
            safeKeyboardView.hide();
            addCardV.setVisibility(View.VISIBLE);
        } else {
            titleV.setText("请输入支付密码");
            passwordV.setVisibility(View.VISIBLE);
            safeKeyboardView.show();
            addCardV.setVisibility(View.GONE);
            {
                // A disabled bank channel forces balance payment whatever cards exist.
                if (!kPayManger.isBankEnabled()) {
                    payMethodV.setEnabled(false);
                    selectedCard = null;
                    payMethodV.setKpayBalance(kPayManger.getBalance());

                } else {

                    payMethodV.setEnabled(true);
                    String cardSuffix = AppPrefs.getStringDefault(this, "kpay_last");
                    // An empty saved suffix comes from a previous balance payment (see
                    // onInputFinish). Balance is kept if it covers the amount; otherwise the last
                    // status-1 card is chosen. For example, a balance of 500 against 800 picks a
                    // card.
                    if (TextUtils.isEmpty(cardSuffix)) {
                        if (kPayManger.getBalance() >= stillPayAmt) {
                            payMethodV.setKpayBalance(kPayManger.getBalance());
                        } else {
                            List<BankCardInfo> list = kPayManger.getCardList();
                            for (BankCardInfo card : list) {
                                if (card.status == 1) {
                                    selectedCard = card;
                                }
                            }
                            refreshSelectedCard();
                        }

                    } else {
                        // Same choice rule as in COMBINEPAY mode, then falls back to showing the
                        // balance when no enabled card exists.
                        BankCardInfo lastEnabledCard = null;
                        for (BankCardInfo card : kPayManger.getCardList()) {
                            if (card.status == 1) {
                                if (cardSuffix.equals(card.bankCardSuffix)) {
                                    selectedCard = card;
                                }
                                lastEnabledCard = card;
                            }
                        }
                        if (selectedCard == null) {
                            selectedCard = lastEnabledCard;
                        }
                        if (selectedCard != null) {
                            payMethodV.setCardBean(selectedCard);
                        } else {
                            payMethodV.setKpayBalance(kPayManger.getBalance());
                        }
                    }
                }
            }

        }
    }

    /**
     * Called from initStatus and CardSelectListener. Null shows KPayManager's balance and
     * otherwise shows the card.
     */
    final void refreshSelectedCard() {
        if (selectedCard != null) {
            payMethodV.setCardBean(selectedCard);
        } else {
            payMethodV.setKpayBalance(kPayManger.getBalance());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelPay:
                // Cancel reports result 2 before closing, so listeners always hear an outcome.
                KPayManager.sendPayResultBroadcast(this, 2);
                finish();
                break;
            case R.id.payMethod:
                showCardDialog();
                break;
            case R.id.password:
                safeKeyboardView.show();
                break;
            case R.id.addCard:
                // When the bank channel is off, the status message from KPayManager is shown and
                // the cashier stays open.
                if (!kPayManger.isBankEnabled()) {
                    ToastUtils.showToast(kPayManger.getStatusMsg());
                } else {
                    int retailPrice = getIntent().getIntExtra("retailAmt", 0);
                    boolean isComBind = currentMode == PayMode.COMBINEPAY;
                    String providerId = getIntent().getStringExtra("providerId");
                    Bundle extra = new Bundle();
                    extra.putInt("retailAmt", retailPrice);
                    extra.putInt("isCombinePay", isComBind ? 1 : 0);
                    extra.putString("providerId", providerId);
                    // Users with a pay password verify it first; others start card binding. In
                    // both cases the cashier finishes.
                    if (kPayManger.isPayPwdSet()) {
                        startActivity(AuthPayPwdActivity.getLaunchIntentForPay(KPayActivity.this, stillPayAmt, kzOrderId, extra));
                    } else {
                        startActivity(AddCardStepOneActivity.getLaunchIntentForPay(KPayActivity.this, stillPayAmt, kzOrderId, extra));
                    }
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(String s) {
    }

    /**
     * Registered on passwordV in initView. The raw input is hashed first, and only the hash is
     * passed to tasks or returned.
     */
    @Override
    public void onInputFinish(String password) {
        try {
            String pwd = AppUtils.md5WithSecret(password);
            switch (currentMode) {
                case BALANCEPAY:
                    startPayByBalance(pwd);
                    break;
                case COMBINEPAY:
                    if (selectedCard != null) {
                        startKPayOrder(pwd);
                        // The suffix is saved when the task starts, before its result is known.
                        AppPrefs.putString(this, "kpay_last", selectedCard.bankCardSuffix);
                    } else {
                        ToastUtils.showToast("请选择一张银行卡进行支付");
                        passwordV.clearPassword();
                    }

                    break;
                case NORMAL:
                    if (selectedCard == null) {
                        startPayByBalance(pwd);
                        // An empty suffix makes the next NORMAL-mode initStatus take the
                        // balance-first path.
                        AppPrefs.putString(this, "kpay_last", "");
                    } else {
                        startKPayOrder(pwd);
                        AppPrefs.putString(this, "kpay_last", selectedCard.bankCardSuffix);
                    }
                    break;
                case GETPWD:
                case BALANCEPAYWITHOUTAMT:
                    // These modes only collect the password: the hash is returned under "pwd" with
                    // RESULT_OK and no payment is made here.
                    Intent intent = new Intent();
                    intent.putExtra("pwd", pwd);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog and its two listeners are created once and reused. The balance state is refreshed
     * against stillPayAmt on every show, and the balance option is hidden in COMBINEPAY, which
     * requires a card.
     */
    private void showCardDialog() {
        if (cardListDialog == null) {
            cardListDialog = new PayCardDialog(this);
            cardListDialog.setCardSelectListener(new CardSelectListener(this));
            cardListDialog.setOuterClickListener(new CardListConfirmListener(this));
        }
        cardListDialog.updateBalanceState(stillPayAmt);
        if (currentMode == PayMode.COMBINEPAY) {
            cardListDialog.setBalanceVisible(false);
        } else {
            cardListDialog.setBalanceVisible(true);
        }
        cardListDialog.show();
    }

    private void startPayByBalance(String pwd) {
        // A new task starts only when none exists or the last one finished, so input arriving
        // while a payment runs is ignored.
        if (balancePayTask == null || balancePayTask.getStatus() == AsyncTask.Status.FINISHED){
            balancePayTask = new BalancePayTask(this, pwd);
            balancePayTask.execute("");            
        }
    }

    private void startKPayOrder(String pwd) {
        // Same single-flight guard as startPayByBalance, applied to card payment.
        if(cardPayTask == null || cardPayTask.getStatus() == AsyncTask.Status.FINISHED) {
            cardPayTask = new CardPayTask(this, pwd);
            cardPayTask.execute("");
        }
    }

    /**
     * Used by BalancePayTask for result code "701"; offers a back button and a call-service
     * button.
     */
    final void showLockMsg(String msg) {
        showDialog("返回", new DismissDialogListener(this), "拨打电话", new CallServiceListener(this), msg, "密码错误!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a "success" string in the returned data closes the cashier with result 0; other
        // results leave it open.
        if (resultCode == RESULT_OK && requestCode == QUESTCODE) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if ("success".equals(result)) {
                    KPayManager.sendPayResultBroadcast(this, 0);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
