/*
 * Looks up the bank for the activity's card number in the background and, on success, fills in the
 * bank name and card type on the AddCardStepTwoActivity screen; no progress dialog is shown.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.model.BankListMsg;

class QueryBankCardInfoTask extends AsyncTask {

    final AddCardStepTwoActivity activity;

    QueryBankCardInfoTask(AddCardStepTwoActivity act) {
        this.activity = act;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.queryBankCard((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showBankCardInfo((BankListMsg) result);
    }

    protected BankListMsg queryBankCard(String... params) {
        BankListMsg msg = null;
        try {
            msg = KPayManager.getInstance().queryBankInfo(this.activity.bankCardNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception or a null reply becomes code 9999, so showBankCardInfo always has a message
        // to read.
        if (msg == null) {
            msg = new BankListMsg();
            msg.code = "9999";
        }
        return msg;
    }

    protected void showBankCardInfo(BankListMsg msg) {
        try {
            final String code = msg.code;
            // The bank list is stored before the code check, so it is replaced even on failure
            // with whatever bankList that message carries.
            this.activity.bankCardInfoList = msg.bankList;
            if ("000000".equals(code)) {
                this.activity.card_bank = msg.data.bankName;
                // Type code "01" becomes 储蓄卡 and "02" becomes 信用卡; any other code leaves card_type
                // unchanged, though card_bank is still overwritten.
                if ("01".equals(msg.data.cardType)) {
                    this.activity.card_type = "储蓄卡";
                } else if ("02".equals(msg.data.cardType)) {
                    this.activity.card_type = "信用卡";
                }
                this.activity.showCardBankAndType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(msg);
    }
}
