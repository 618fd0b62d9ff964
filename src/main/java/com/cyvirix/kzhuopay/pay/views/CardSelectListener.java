package com.cyvirix.kzhuopay.pay.views;

import com.cyvirix.kzhuopay.model.BankCardInfo;

/**
 * Called once per selection; card is null when the balance row was chosen.
 */
public interface CardSelectListener {
    /**
     * 卡片列表选择回调，选择余额时 card==null
     * @param card 卡片
     */
    public void onCardSelected(BankCardInfo card);
}
