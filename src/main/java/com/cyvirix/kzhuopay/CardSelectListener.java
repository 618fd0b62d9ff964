/*
 * Stores the card picked in the payment dialog as KPayActivity.selectedCard and redraws the
 * pay-method row. onInputFinish later reads that field to choose between card and balance payment.
 */
package com.cyvirix.kzhuopay;

import com.cyvirix.kzhuopay.model.BankCardInfo;

class CardSelectListener implements com.cyvirix.kzhuopay.pay.views.CardSelectListener {
 final   KPayActivity activity;
    CardSelectListener(KPayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCardSelected(BankCardInfo card) {
       activity. selectedCard = card;
        activity.refreshSelectedCard();
    }
}
