/*
 * Runs a one-second countdown on the SMS screen using a shared static counter and handler. Each
 * run shows the remaining seconds, reposts itself and decrements the counter; once the counter
 * reaches zero it re-enables the resend control.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时Runnable
 */
class CardCountdownRunnable implements Runnable{

    final AddCardSmsCheckActivity activity;

    CardCountdownRunnable(AddCardSmsCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting from 3, the text shows (03), (02) and (01), and the fourth run hides it and
        // re-enables the control.
        if (AddCardSmsCheckActivity.remain_second > 0) {
            activity.ll_card_sms_time.setEnabled(false);
            activity.tv_remain_second.setVisibility(View.VISIBLE);
            activity.tv_remain_second.setText(String.format("(%02d)", AddCardSmsCheckActivity.remain_second));
            AddCardSmsCheckActivity.handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
            AddCardSmsCheckActivity.remain_second--;
        } else {
            activity.tv_remain_second.setVisibility(View.GONE);
            activity.ll_card_sms_time.setEnabled(true);
        }
    }
}
