package com.cyvirix.kzhuopay;

import com.cyvirix.kzhuopay.model.BankCardInfo;
import com.cyvirix.kzhuopay.pay.views.OnCardSelectedListener;

class CardSelectListener implements OnCardSelectedListener {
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
