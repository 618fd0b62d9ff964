/*
 * When the payment dialog closes, opens the payment success screen for the order and closes the
 * paying activity. The launch intent carries the order's ids, barcode, description and pay time,
 * plus the task's provider name and id and its retail amount. Any exception is only printed.
 */
package com.cyvirix.kubang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import com.cyvirix.kubang.api.PaymentResult;

class PayDismissListener implements DialogInterface.OnDismissListener {
    final PaySubmitTask task;
    final PaymentResult order;

    PayDismissListener(PaySubmitTask task, PaymentResult order) {
        this.task = task;
        this.order = order;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            String tradeId = order.getTradeId();
            String reserveId = order.getReserveId();
            String barCode = order.barCode;

            Intent lanuchIntent = PaySuccessActivity.getLanuchIntent(
                    task.activity,
                    task.providerInfo.providerName, tradeId, reserveId,
                    barCode, task.providerInfo.providerId, "" + task.bonusInfo.getRetailAmount(),
                    order.description,order.payTime, ActionType.PAY);
            task.activity.startActivity(lanuchIntent);
            // Removing this listener from the activity's dialog keeps a later dismissal from
            // starting the success screen again.
            task.activity.mCommonDialog.setOnDismissListener(null);
            task.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
