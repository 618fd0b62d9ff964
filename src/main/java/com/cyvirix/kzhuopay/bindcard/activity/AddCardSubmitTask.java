/*
 * Runs the card-binding submit for AddCardStepTwoActivity in the background. It creates a binding
 * order, fetches that order's display data, confirms it, and then calls signContract with the card
 * details held on the activity. Each step runs only when the previous one returned its success
 * code, and the first failing step's code and message become the result. On the UI thread the
 * result code picks the next screen: the success page, the SMS check screen, or, for code 300008,
 * a card-list check that leads to an error, the success page or pay-password setup.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.model.BankCardInfo;
import com.cyvirix.kzhuopay.model.BindCardMsg;
import com.cyvirix.kzhuopay.model.KzOrderResult;
import com.cyvirix.kzhuopay.model.OrderDataResult;
import com.cyvirix.kzhuopay.model.OrderResult;

import java.util.List;

class AddCardSubmitTask extends AsyncTask {

    final AddCardStepTwoActivity activity;

    /**
     * Amount parsed from the display-order step in the background and read later by
     * showSubmitResult; it stays 0 if that step is never reached.
     */
    int paidAmount = 0;

    AddCardSubmitTask(AddCardStepTwoActivity act) {
        this.activity = act;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array is only passed through; submitCardInfo reads everything it needs from
        // the activity instead.
        return this.submitCardInfo((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showSubmitResult((BindCardMsg) result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.showProgressDialog(null, null);
        super.onPreExecute();
    }

    protected BindCardMsg submitCardInfo(String... params) {
        BindCardMsg msg = new BindCardMsg();
        try {
            String payoutUserId = AppPrefs.getUserId();
            // The flag is "0" when the activity's payAmount is 0 and "1" for any other amount.
            String payOutPayFlag = this.activity.payAmount == 0 ? "0" : "1";

            int isCombinePay = 0;
            int retailAmt = 0;
            String providerId = null;

            // Without a combinePayBundle extra the order is created with isCombinePay 0, retailAmt
            // 0 and a null providerId.
            Bundle bundle = activity.getIntent().getBundleExtra("combinePayBundle");
            if (bundle != null) {
                isCombinePay = bundle.getInt("isCombinePay", 0);
                retailAmt = bundle.getInt("retailAmt", 0);
                providerId = bundle.getString("providerId");
            }

            // 步骤一：生产订单
            KzOrderResult orderResult = KPayManager.createBindingOrder(payoutUserId, payOutPayFlag, this.activity.payAmount + "", this.activity.kzOrderId,
                    "开桌消费", isCombinePay, retailAmt, providerId);
            // Order creation reports success as "000", while the display and confirm steps use
            // "000000"; each else branch copies that step's own code and message into the result.
            if ("000".equals(orderResult.code)) {
                String kzOrderId = orderResult.kzOrderId;
                String orderId = orderResult.orderId;
                // 步骤二：展示订单
                OrderDataResult orderDataResult = KPayManager.getInstance().queryShowOrder(kzOrderId, orderId);
                if ("000000".equals(orderDataResult.code)) {
                    String transactionId = orderDataResult.transactionId;
                    String oderId = orderDataResult.orderId;
                    // 步骤三：确认订单
                    OrderResult orderPayResult = KPayManager.getInstance().confirmOrder(transactionId, oderId);
                    if ("000000".equals(orderPayResult.code)) {
                        String kzPayId = orderPayResult.transactionId;
                        String kzPayOrderId = orderPayResult.orderId;
                        // The amount is parsed from the display step's data, not from the
                        // activity; a non-numeric value throws into the catch below and
                        // signContract is skipped.
                        paidAmount = Integer.valueOf(orderDataResult.data.payAmount);
                        String bankCode = this.activity.getBankCodeByName(activity.card_bank);
                        String idCardNum = this.activity.bank_card_owner_idcard;
                        String bankCardNum = this.activity.bankCardNum;
                        String cardTypeCode = this.activity.getCardTypeCodeByName(this.activity.card_type);
                        String ownerName = this.activity.bank_card_owner_name;
                        String phoneNum = this.activity.phoneNum;

                        String cardsafeCode = this.activity.bank_card_safe_code;
                        String expiredDate = null;
                        // The expiry is the month followed by the year from its third character
                        // on, and only when both are set; for example month "08" and year "2027"
                        // give "0827", otherwise null is sent.
                        if (!TextUtils.isEmpty(activity.you_xiao_qi_month) && !TextUtils.isEmpty(activity.you_xiao_qi_year)) {
                            expiredDate = activity.you_xiao_qi_month + activity.you_xiao_qi_year.substring(2);
                        }

                        String bankMobile = null;
                        // 获取绑卡校验码
                        msg = KPayManager.getInstance().signContract(kzPayId, kzPayOrderId, paidAmount + "", bankCode, idCardNum, bankCardNum, cardTypeCode,
                                ownerName, phoneNum, cardsafeCode, expiredDate, bankMobile);
                    } else {
                        // 步骤三：订单支付失败
                        msg.code = orderPayResult.code;
                        msg.msg = orderPayResult.msg;
                    }
                } else {
                    // 步骤二：获取展示订单失败
                    msg.code = orderDataResult.code;
                    msg.msg = orderDataResult.msg;
                }
            } else {
                // 步骤一：生产订单失败
                msg.code = orderResult.code;
                msg.msg = orderResult.msg;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a caught exception, a null reply from signContract, or a reply without a code, so
        // showSubmitResult always receives a message with a code.
        if (msg == null || msg.code == null) {
            msg = new BindCardMsg();
            msg.code = "9999";
        }
        return msg;
    }

    protected void showSubmitResult(BindCardMsg msg) {
        try {

            // The dialog is dismissed before any routing, so an exception further down cannot
            // leave it showing.
            activity.dismissProgressDialog();

            final String code = msg.code;
            // On 000000 the success page gets paidAmount and a label of the bank name with the
            // card's last four digits in brackets; a card ending 1234 gives name(1234).
            if ("000000".equals(code)) {
                // 绑卡成功
                String last4CardNumNum = activity.bankCardNum.substring(activity.bankCardNum.length() -4, activity.bankCardNum.length());
                String cardInfo = activity.card_bank + "(" + last4CardNumNum + ")";
                Intent intent = AddCardSuccessActivity.getLaunchIntent(activity, paidAmount, cardInfo, activity.funType);
                activity.startActivity(intent);
            } else if ("300001".equals(code)) {
                // 设置交易短信校验码
                String payTransActionId = msg.transactionId;
                String orderId = msg.orderId;
                String phoneNumber = activity.phoneNum;
                String last4CardNumNum = activity.bankCardNum.substring(activity.bankCardNum.length() -4, activity.bankCardNum.length());
                String bankCardEnc = msg.bankCardEnc;

                String bankCode = this.activity.getBankCodeByName(activity.card_bank);
                String cardTypeCode = this.activity.getCardTypeCodeByName(this.activity.card_type);
                Intent intentForCheckSms = AddCardSmsCheckActivity
                        .getLaunchIntent(activity, payTransActionId, orderId, phoneNumber, activity.card_bank, last4CardNumNum,
                                bankCardEnc, bankCode, cardTypeCode, activity.funType, paidAmount);
                activity.startActivity(intentForCheckSms);
            } else if ("300008".equals(code)) {

                String last4CardNumNum = activity.bankCardNum.substring(activity.bankCardNum.length() -4, activity.bankCardNum.length());
                String bankCode = this.activity.getBankCodeByName(activity.card_bank);
                String cardTypeCode = this.activity.getCardTypeCodeByName(this.activity.card_type);

                // The card counts as listed only when a stored card matches on bank code, last
                // four digits and card type code; a null or empty list, or an empty bank or type
                // code, leaves it unlisted.
                boolean isInCardList = false;
                List<BankCardInfo> bankCardInfos = KPayManager.getInstance().getCardList();
                if(bankCardInfos != null && bankCardInfos.size() > 0){
                    if(!TextUtils.isEmpty(bankCode) && !TextUtils.isEmpty(cardTypeCode)){
                        for(BankCardInfo bankCardInfo : bankCardInfos){
                            if(bankCode.equals(bankCardInfo.bankCode) && last4CardNumNum.equals(bankCardInfo.bankCardSuffix) && cardTypeCode.equals(bankCardInfo.cardType)){
                                isInCardList = true;
                                break;
                            }
                        }
                    }
                }

                // A listed card shows the server message through the error handler; otherwise the
                // flow goes on with an amount of 0, to the success page if a pay password is set
                // or to pay-password setup if not.
                if(isInCardList){
                    AppUtils.handleApiErrorNoCallback(activity, code, msg.msg);
                }else{
                    boolean isPayPwdSet = KPayManager.getInstance().isPayPwdSet();
                    if(isPayPwdSet){
                        //绑卡成功页
                        String cardInfo = activity.card_bank + "(" + last4CardNumNum + ")";
                        Intent intent = AddCardSuccessActivity.getLaunchIntent(activity, 0, cardInfo, activity.funType);
                        activity.startActivity(intent);
                    }else{
                        //设置支付密码页
                        String cardInfo = activity.card_bank + "(" + last4CardNumNum + ")";
                        Intent intent = SetPayPasswordActivity.getLaunchIntent(activity, true, 0, cardInfo, activity.funType);
                        activity.startActivity(intent);
                    }
                }
            }else {
                AppUtils.handleApiErrorNoCallback(activity, code, msg.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(msg);
    }

    @Override
    protected void onCancelled() {
        // Cancellation skips onPostExecute, so the progress dialog opened in onPreExecute is
        // closed here.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
