/*
 * Second step of binding a bank card: the user picks a bank and card type from wheels, then fills
 * in expiry, security code, owner name and ID, and phone number, and agrees to the terms. The bank
 * list is queried in the background when the screen opens. If no list is loaded when the card-type
 * dialog opens, it is read from the bankList.txt asset. Every edit re-runs checkNecessaryInput,
 * and the next button is enabled only when it passes. The next button starts AddCardSubmitTask.
 * The screen closes when a BindCardResult event arrives on EventBus. Two launch intents select
 * BINDPAY (bind then pay) or BINDCARD (bind only).
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.bindcard.b.a.BindCardResult;
import com.cyvirix.kzhuopay.bindcard.c.PinyinComparator;
import com.cyvirix.kzhuopay.bindcard.view.XEditText;
import com.cyvirix.kzhuopay.bindcard.view.wheelview.LoopView;
import com.cyvirix.kzhuopay.model.BankInfo;
import com.cyvirix.kzhuopay.model.BankListMsg;
import com.cyvirix.kzhuopay.model.BindCardMsg;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//绑卡第二步:填写其他信息
public class AddCardStepTwoActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Read from the "funtype" extra: BINDPAY through getLaunchIntentForPay, BINDCARD through
     * getLaunchIntentForBind, null if the extra is missing.
     */
    FunType funType;//用于标识是快捷支付的绑卡，还是单独的绑卡。
    String bankCardNum;
    /**
     * Falls back to 0 in onCreate when the bind-only intent carries no amount.
     */
    int payAmount;// 绑卡之后，立即支付要用的付款金额。

    String kzOrderId;// 绑卡之后，立即支付要用的快卓订单号

    private TextView ac_card_edit_card_type;
    private Button ac_card_step_two_btn_next;
    private CheckBox ac_card_cb_agree;

    /**
     * Both card_bank and card_type must be non-empty before showCardBankAndType shows them or
     * checkNecessaryInput can enable the next button; card_type is compared with the XIN_YONG_KA
     * label, and getCardTypeCodeByName turns such a label into the platform code.
     */
    String card_bank;//银行名称
    String card_type;//卡类型
    /**
     * The expiry year and month, with bank_card_safe_code, are required only when card_type is the
     * credit-card label.
     */
    String you_xiao_qi_year;
    String you_xiao_qi_month;
    String bank_card_safe_code;
    /**
     * The owner name and ID are read from the inputs only for a user with no cards; otherwise the
     * name comes from KPayManager.getUserName() and the ID is not read here.
     */
    String bank_card_owner_name;
    String bank_card_owner_idcard;
    /**
     * Filled by checkNecessaryInput from the phone field, which must give at least 11 characters.
     */
    String phoneNum;

    /**
     * Carries the card number, amount, order number and combinePayBundle, tagged BINDPAY.
     */
    public static Intent getLaunchIntentForPay(Context context, String bankCardNum, int payAmount,
                                               String kzOrderId, Bundle combinePayBundle) {
        Intent intent = new Intent(context, AddCardStepTwoActivity.class);
        intent.putExtra("bankCardNum", bankCardNum);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("kzOrderId", kzOrderId);
        intent.putExtra("combinePayBundle", combinePayBundle);
        intent.putExtra("funtype", FunType.BINDPAY);
        return intent;
    }

    /**
     * Carries only the card number, tagged BINDCARD, so payAmount reads as 0 and kzOrderId as null
     * in onCreate.
     */
    public static Intent getLaunchIntentForBind(Context context, String bankCardNum) {
        Intent intent = new Intent(context, AddCardStepTwoActivity.class);
        intent.putExtra("bankCardNum", bankCardNum);
        intent.putExtra("funtype", FunType.BINDCARD);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_credit_card_step_two);
        this.setTranslucentStatus(Color.parseColor("#ffffff"));
        // Registering lets onEventMainThread(BindCardResult) close this screen; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        bankCardNum = this.getIntent().getStringExtra("bankCardNum");

        payAmount = getIntent().getIntExtra("payAmount", 0);
        kzOrderId = getIntent().getStringExtra("kzOrderId");
        funType = (FunType) getIntent().getSerializableExtra("funtype");

        initView();
        // Starts the bank information query on a background AsyncTask.
        queryBankInfo();
    }

    /**
     * Wires each tappable row to onClick and each text field to this activity's TextWatcher, whose
     * afterTextChanged re-validates the form; the agreement box gets its own listener.
     */
    private void initView() {

        //用户协议
        findViewById(R.id.ac_card_title_user_agreement).setOnClickListener(this);
        ac_card_cb_agree = (CheckBox) findViewById(R.id.ac_card_cb_agree);
        ac_card_cb_agree.setOnCheckedChangeListener(new NecessaryInputCheckListener(this));

        ac_card_step_two_btn_next = (Button) findViewById(R.id.ac_card_step_two_btn_next);
        ac_card_step_two_btn_next.setOnClickListener(this);

        //手机号提示
        findViewById(R.id.ac_card_title_phone_tip).setOnClickListener(this);
        //到期时间
        findViewById(R.id.id_card_card_validity_item).setOnClickListener(this);
        //安全码
        findViewById(R.id.id_card_safe_code_item).setOnClickListener(this);
        //回退
        findViewById(R.id.ac_card_step_two_rlayout_back).setOnClickListener(this);

        ac_card_edit_card_type = (TextView) findViewById(R.id.ac_card_edit_card_type);
        ac_card_edit_date = (TextView) findViewById(R.id.ac_card_edit_date);
        ac_card_edit_card_type.setOnClickListener(this);
        ac_card_edit_date.setOnClickListener(this);

        //安全码
        ac_card_edit_code = (EditText) findViewById(R.id.ac_card_edit_code);
        ac_card_edit_code.addTextChangedListener(this);
        //用户姓名
        ac_card_edit_name = (EditText) findViewById(R.id.ac_card_edit_name);
        ac_card_edit_name.addTextChangedListener(this);
        //证件号码
        ac_card_idcard_account = (EditText) findViewById(R.id.ac_card_idcard_account);
        ac_card_idcard_account.addTextChangedListener(this);

        //手机号
        ac_card_tel = (XEditText) findViewById(R.id.ac_card_tel);
        // The pattern 3, 4, 4 adds up to 11, the same length checkNecessaryInput requires of the
        // phone number.
        ac_card_tel.setPattern(new int[]{3, 4, 4});
        ac_card_tel.addTextChangedListener(this);

        //开户姓名和证件类型是否显示。当用户没有任何绑定的卡信息的时候，要求绑一张卡的内容里面，包含开户名和身份证信息。
        if (KPayManager.getInstance().hasCards()) {
            findViewById(R.id.account_name_and_idcard).setVisibility(View.GONE);
        } else {
            findViewById(R.id.account_name_and_idcard).setVisibility(View.VISIBLE);
        }
    }

    private EditText ac_card_edit_code;
    private EditText ac_card_edit_name;
    private TextView ac_card_idcard__type_account;
    private EditText ac_card_idcard_account;
    private XEditText ac_card_tel;
    TextView ac_card_edit_date;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * An edit in the code, name, ID or phone field re-validates the form, so the next button
     * follows the inputs as they change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkNecessaryInput();
    }

    @Override
    public void onClick(View view) {
        // Handlers run inside a try/catch that only prints the stack trace, so a failure in one
        // action leaves the screen open instead of crashing it.
        try {
            switch (view.getId()) {

                case R.id.ac_card_title_user_agreement:
                    // The agreement URL is the value of AppConfig.getPayPassword() with
                    // userAgreement.jsp appended, and it is opened in PushCampaignCenterActivity.
                    startActivity(PushCampaignCenterActivity.getLaunchIntent(this, AppConfig.getPayPassword() + "userAgreement.jsp"));
                    break;
                case R.id.ac_card_title_phone_tip:
                    showPhoneNumTipDialog();
                    break;
                case R.id.id_card_card_validity_item:
                    showValidityDateTipDialog();
                    break;
                case R.id.id_card_safe_code_item:
                    showSafeCodeTipDialog();
                    break;
                case R.id.ac_card_edit_date:
                    showChooseYearAndMonthDialog();
                    break;
                case R.id.ac_card_edit_card_type:
                    showChooseCardTypeDialog();
                    break;
                case R.id.ac_card_step_two_rlayout_back:
                    finish();
                    break;
                case R.id.ac_card_step_two_btn_next:
                    bindcard();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers this on the main thread. AddCardSuccessActivity posts BindCardResult when
     * its confirm button is tapped, which ends this step as well.
     */
    public void onEventMainThread(BindCardResult bindCardResult) {
        //绑卡流程结束，关闭当前界面
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_AddCardStepTwoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_AddCardStepTwoActivity");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from keeping and calling into a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The three tip dialogs follow one pattern: create, show, then set the inflated view, because
     * an AlertDialog replaces content set before show(). Each OK button gets a listener class that
     * is given the dialog.
     */
    private void showValidityDateTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.alertdialog_safe_code_tip, null);
        view.findViewById(R.id.safe_code_tip_sure_btn).setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.show();
        dialog.setContentView(view);
    }

    private void showSafeCodeTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.alertdialog_safe_code_tip_two, null);
        view.findViewById(R.id.safe_code_tip_sure_btn).setOnClickListener(new DialogCancelListenerTwo(this, dialog));
        dialog.show();
        dialog.setContentView(view);
    }

    private void showPhoneNumTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.alertdialog_safe_code_tip_three, null);
        view.findViewById(R.id.safe_code_tip_sure_btn).setOnClickListener(new DialogCancelListenerThree(this, dialog));
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * The bottom dialog offers two wheels, years and months; ExpiryDatePickListener gets both
     * lists and both wheels and serves the cancel and OK buttons.
     */
    private void showChooseYearAndMonthDialog() {
        Dialog dialog = new Dialog(this, R.style.custom_dialog_bottom);
        View pickerView = View.inflate(this, R.layout.alertdialog_sex_choice, null);
        dialog.show();
        dialog.setContentView(pickerView);
        final LoopView yearWheel = (LoopView) pickerView.findViewById(R.id.loopview_school);
        final LoopView monthWheel = (LoopView) pickerView.findViewById(R.id.loopview_class);

        yearWheel.setTextSize(18);
        monthWheel.setTextSize(18);

        // If the current year is Y, the year wheel lists Y, Y+1, …, Y+49.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> yearList = new ArrayList<String>();
        for (int i = 0; i < 50; i++) {
            yearList.add(String.valueOf(curYear + i));
        }
        yearWheel.setItems(yearList);

        ArrayList<String> monthList = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            // %02d pads single digits, so month 3 shows as 03.
            monthList.add(String.format("%02d", i));
        }
        monthWheel.setItems(monthList);

        ExpiryDatePickListener dateListener = new ExpiryDatePickListener(this, dialog, yearList, yearWheel, monthList, monthWheel);
        pickerView.findViewById(R.id.choice_cancel_btn).setOnClickListener(dateListener);
        pickerView.findViewById(R.id.choice_ok_btn).setOnClickListener(dateListener);
    }

    /**
     * Builds a bank wheel and a linked card-type wheel from bankCardInfoList: each bank name
     * appears once, sorted with PinyinComparator, and each bank maps to the type labels its
     * entries carry.
     */
    private void showChooseCardTypeDialog() {
        Dialog dialog = new Dialog(this, R.style.custom_dialog_bottom);
        View pickerView = View.inflate(this, R.layout.alertdialog_sex_choice, null);
        dialog.show();
        dialog.setContentView(pickerView);
        final LoopView bankWheel = (LoopView) pickerView.findViewById(R.id.loopview_school);
        final LoopView typeWheel = (LoopView) pickerView.findViewById(R.id.loopview_class);

        bankWheel.reset();
        typeWheel.reset();

        ArrayList<String> bankList = new ArrayList<>();
        Map<String, List<String>> bankWithCardTypes = new HashMap<>();

        // Falls back to the bankList.txt asset when no list is loaded. If that also fails, the
        // list stays null and the bank wheel gets no entries.
        if (bankCardInfoList == null || bankCardInfoList.size() == 0) {
            getDefaultBankCardInfoList();
        }
        if (bankCardInfoList != null) {
            // Example: the entries (A, "01"), (A, "02") and (B, "01") give A -> [CHU_XU_KA,
            // XIN_YONG_KA] and B -> [CHU_XU_KA]. An entry with any other code still creates its
            // bank key but adds no label.
            for (BankInfo bankCardInfo : bankCardInfoList) {
                List<String> cardTypes;
                if (bankWithCardTypes.containsKey(bankCardInfo.bankName)) {
                    cardTypes = bankWithCardTypes.get(bankCardInfo.bankName);
                } else {
                    cardTypes = new ArrayList<>();
                    bankWithCardTypes.put(bankCardInfo.bankName, cardTypes);
                }

                if (cardTypes != null) {
                    if ("01".equals(bankCardInfo.cardType)) {
                        cardTypes.add(CHU_XU_KA);
                    } else if ("02".equals(bankCardInfo.cardType)) {
                        cardTypes.add(XIN_YONG_KA);
                    }
                }
            }
        }

        // The keys come from a HashMap in no fixed order, so the sort below is what gives the
        // wheel a stable order.
        bankList.addAll(bankWithCardTypes.keySet());

        LogUtils.log("devlog", "排序前:banks.toString()=" + bankList.toString());

        Collections.sort(bankList, new PinyinComparator());
        bankWheel.setTextSize(18);

        LogUtils.log("devlog", "排序后:banks.toString()=" + bankList.toString());

        bankWheel.setItems(bankList);
        bankWheel.setInitPosition(0);

        // The type wheel starts with both labels whatever bank is shown; LinkageWheelListener is
        // handed the per-bank map and both wheels as the bank wheel's listener.
        ArrayList<String> cardTypeList = new ArrayList<>();
        cardTypeList.add(XIN_YONG_KA);
        cardTypeList.add(CHU_XU_KA);

        typeWheel.setTextSize(18);
        typeWheel.setItems(cardTypeList);
        bankWheel.setInitPosition(0);

        BankTypePickListener pickListener = new BankTypePickListener(this, dialog, bankList, bankWheel, cardTypeList, typeWheel);
        pickerView.findViewById(R.id.choice_cancel_btn).setOnClickListener(pickListener);
        pickerView.findViewById(R.id.choice_ok_btn).setOnClickListener(pickListener);
        bankWheel.setListener(new LinkageWheelListener(this, cardTypeList, bankWithCardTypes, bankList, bankWheel, typeWheel));
    }

    /**
     * Display labels for credit and debit cards; the mapping methods below pair XIN_YONG_KA with
     * code "02" and CHU_XU_KA with code "01".
     */
    private static final String XIN_YONG_KA = "信用卡";
    private static final String CHU_XU_KA = "储蓄卡";

    /**
     * Returns the bankCode of the first entry whose bankName matches exactly. It returns null for
     * an empty name, a null list or no match.
     */
    final String getBankCodeByName(String bankName) {
        String bankCode = null;
        if (!TextUtils.isEmpty(bankName)) {
            if (bankCardInfoList != null) {
                for (BankInfo cardInfo : bankCardInfoList) {
                    if (bankName.equals(cardInfo.bankName)) {
                        bankCode = cardInfo.bankCode;
                        break;
                    }
                }
            }
        }
        return bankCode;
    }

    //从卡类型中文名称换取快卓平台的卡类型编码
    final String getCardTypeCodeByName(String cardTypeName) {
        if (XIN_YONG_KA.equals(cardTypeName)) {
            return "02";
        } else if (CHU_XU_KA.equals(cardTypeName)) {
            return "01";
        }
        return null;
    }

    //通过银行名称获得...信用卡or储蓄卡
    private List<String> getCardTypesByBank(String bankName) {
        List<String> cardTypes = new ArrayList<>();
        if (bankCardInfoList != null) {
            if (!TextUtils.isEmpty(bankName)) {

                for (BankInfo bankCardInfo : bankCardInfoList) {
                    if (bankName.equals(bankCardInfo.bankName)) {
                        String cardType = bankCardInfo.cardType;
                        if ("01".equals(cardType)) {
                            cardTypes.add(CHU_XU_KA);
                        } else if ("02".equals(cardType)) {
                            cardTypes.add(XIN_YONG_KA);
                        }
                    }
                }
            }
        }

        return cardTypes;
    }

    /**
     * Updates the summary only when both bank and type are set. row_ea is shown only for the
     * credit-card label, in step with checkNecessaryInput, which asks for expiry and security code
     * only for that type.
     */
    final void showCardBankAndType() {
        if (!TextUtils.isEmpty(card_bank) && !TextUtils.isEmpty(card_type)) {
            ac_card_edit_card_type.setText(card_bank + " " + card_type);
            findViewById(R.id.row_two_3).setVisibility(View.VISIBLE);
        }

        if (XIN_YONG_KA.equals(card_type)) {
            findViewById(R.id.row_ea).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.row_ea).setVisibility(View.GONE);
        }
    }

    private AsyncTask<String, Void, BankListMsg> queryBankInfoResultTask;

    /**
     * Cancels a query that is still running before replacing the reference, then runs the new task
     * with one empty-string argument.
     */
    private void queryBankInfo() {
        if (queryBankInfoResultTask != null && queryBankInfoResultTask.getStatus() == AsyncTask.Status.RUNNING) {
            queryBankInfoResultTask.cancel(true);
        }
        queryBankInfoResultTask = new QueryBankCardInfoTask(this);

        queryBankInfoResultTask.execute("");
    }

    /**
     * Bank entries read by the card-type wheels and by getBankCodeByName;
     * getDefaultBankCardInfoList replaces the list from the asset.
     */
    List<BankInfo> bankCardInfoList;

    /**
     * Reads the whole asset in 4 KB chunks, decodes it as UTF-8 and parses it with Gson into the
     * list type given by BankListTypeToken. Any failure is only printed and leaves
     * bankCardInfoList unchanged. The stream is closed in finally in either case.
     */
    private void getDefaultBankCardInfoList() {
        InputStream inputStream = null;
        try {
            inputStream = this.getAssets().open("bankList.txt");
            ByteArrayOutputStream outputSream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                outputSream.write(buffer, 0, len);
            }
            String data = outputSream.toString("utf-8");
            LogUtils.log("devlog", "默认银行列表:" + data);
            bankCardInfoList = new Gson().fromJson(data, new BankListTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Disables the button first, so every early return leaves it off. The button is enabled again
     * only after all of these pass: bank and type, the agreement box, owner name and ID (users
     * with no cards), expiry and security code (credit cards), and the phone length. The method
     * also stores each value it reads into the matching field.
     */
    final void checkNecessaryInput() {

        ac_card_step_two_btn_next.setEnabled(false);
        if (TextUtils.isEmpty(card_bank) || TextUtils.isEmpty(card_type)) {
            return;
        }

        if (!ac_card_cb_agree.isChecked()) {
            return;
        }


        if (!KPayManager.getInstance().hasCards()) {
            bank_card_owner_name = ac_card_edit_name.getText().toString();
            if (TextUtils.isEmpty(bank_card_owner_name)) {
                return;
            }

            bank_card_owner_idcard = ac_card_idcard_account.getText().toString();
            if (TextUtils.isEmpty(bank_card_owner_idcard)) {
                return;
            }
        } else {
            // Users who already have cards skip the owner inputs, and the stored user name is used
            // instead.
            bank_card_owner_name = KPayManager.getInstance().getUserName();
        }

        if (XIN_YONG_KA.equals(card_type)) {
            if (TextUtils.isEmpty(you_xiao_qi_year) || TextUtils.isEmpty(you_xiao_qi_month)) {
                return;
            }
            bank_card_safe_code = ac_card_edit_code.getText().toString();
            if (TextUtils.isEmpty(bank_card_safe_code)) {
                return;
            }
        }
        // Example: a 10-character result fails the check and keeps the button disabled; 11 or more
        // enables it.
        phoneNum = ac_card_tel.getNonSeparatorText();
        if (phoneNum == null || phoneNum.length() < 11) {
            return;
        }
        ac_card_step_two_btn_next.setEnabled(true);
    }

    private AsyncTask<String, Void, BindCardMsg> bindcardTask;

    /**
     * Uses the same cancel-then-replace pattern as queryBankInfo; AddCardSubmitTask is given the
     * activity and run with one empty-string argument.
     */
    private void bindcard() {
        if (bindcardTask != null && bindcardTask.getStatus() == AsyncTask.Status.RUNNING) {
            bindcardTask.cancel(true);
        }
        bindcardTask = new AddCardSubmitTask(this);
        bindcardTask.execute("");
    }
}
