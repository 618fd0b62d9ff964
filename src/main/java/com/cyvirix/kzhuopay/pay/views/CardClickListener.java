/*
 * Handles a tap on a card row in PayCardDialog: if the row's tag is a BankCardInfo and a select
 * listener is set, it reports that card and closes the dialog; otherwise the tap does nothing.
 */
package com.cyvirix.kzhuopay.pay.views;

import android.view.View;

import com.cyvirix.kzhuopay.model.BankCardInfo;

/**
 *
 *卡片点击，赋值后关闭dialog
 */
class CardClickListener implements View.OnClickListener {
    final PayCardDialog payCardDialog;

    CardClickListener(PayCardDialog payCardDialog) {
        this.payCardDialog = payCardDialog;
    }

    @Override
    public void onClick(View v) {
        Object cardObj = v.getTag();
        if (payCardDialog.listener != null && cardObj != null && cardObj instanceof BankCardInfo) {
            BankCardInfo cardBean = (BankCardInfo) cardObj;
            payCardDialog.listener.onCardSelected(cardBean);
            payCardDialog.dismiss();
        }
    }

}
