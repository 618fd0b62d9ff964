/*
 * Callback for the rice-to-cash info query. It stores the returned data in activity.info and fills
 * the balance, ratio, daily-limit and total labels.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.CashResponse;

class Rice2CashInfoCallback extends ResultCallback<CashResponse> {

    final Rice2CashActivity activity;

    Rice2CashInfoCallback(Rice2CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CashResponse response) {
        if (response != null) {
            // When the data is null, the previous info is kept and the labels are refilled from
            // it. For example, a ratio of 10 displays as "10:1".
            if (response.getData() != null) {
                activity.info = response.getData();
            }
            activity.leftRace.setText(activity.info.getLeftRice());
            activity.raceRadio.setText(activity.info.getCashRatio() + ":1");
            activity.todayCash.setText("¥" + activity.info.getTodayLeftCash());
            activity.totalCash.setText("¥" + activity.info.getMaxCash());
        }
    }

    @Override
    public void onError(String response) {

    }

}
