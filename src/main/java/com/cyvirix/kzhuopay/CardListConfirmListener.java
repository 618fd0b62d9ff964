/*
 * Handles the outer button of the card-list dialog by leaving the cashier for the bank-card flow.
 * It passes retailAmt, providerId and an isCombinePay flag (1 only in COMBINEPAY mode) along with
 * stillPayAmt and the order id. The target is AuthPayPwdActivity when a pay password is set and
 * AddCardStepOneActivity otherwise. These extras match the addCard branch of KPayActivity.onClick,
 * so changes should be applied to both.
 */
package com.cyvirix.kzhuopay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kzhuopay.bindcard.activity.AddCardStepOneActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AuthPayPwdActivity;

class CardListConfirmListener implements View.OnClickListener {
    final KPayActivity activity;

    CardListConfirmListener(KPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int retailPrice = activity.getIntent().getIntExtra("retailAmt", 0);
        boolean isComBind = activity.currentMode == PayMode.COMBINEPAY;
        String providerId = activity.getIntent().getStringExtra("providerId");
        Bundle extra = new Bundle();
        extra.putInt("retailAmt", retailPrice);
        extra.putInt("isCombinePay", isComBind ? 1 : 0);
        extra.putString("providerId", providerId);
        if (activity.kPayManger.isPayPwdSet()) {
            Intent intent = AuthPayPwdActivity.getLaunchIntentForPay(activity, activity.stillPayAmt, activity.kzOrderId, extra);
            activity.startActivity(intent);
        } else {
            Intent intent = AddCardStepOneActivity.getLaunchIntentForPay(activity, activity.stillPayAmt, activity.kzOrderId, extra);
            activity.startActivity(intent);
        }
        // cardListDialog is non-null here because this listener is attached only inside
        // showCardDialog, right after the dialog is created.
        activity.cardListDialog.dismiss();
        activity.finish();
    }
}
