package com.cyvirix.kubang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import com.cyvirix.kubang.api.PaymentResult;

/**
 * Opens the payment success screen once the result dialog is dismissed, then closes the paying
 * activity.
 */
class PayDismissListener implements DialogInterface.OnDismissListener {
    final PaySubmitTask activity;
    final PaymentResult order;

    PayDismissListener(PaySubmitTask activity, PaymentResult order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            String tradeId = order.getTradeId();
            String reserveId = order.getReserveId();
            String barCode = order.barCode;

            Intent lanuchIntent = PaySuccessActivity.getLanuchIntent(
                    activity.activity,
                    activity.providerInfo.providerName, tradeId, reserveId,
                    barCode, activity.providerInfo.providerId, "" + activity.bonusInfo.getRetailAmount(),
                    order.description,order.payTime, ActionType.PAY);
            activity.activity.startActivity(lanuchIntent);
            // Detach before finish() so a later dismissal of mCommonDialog cannot launch the
            // success screen a second time.
            activity.activity.mCommonDialog.setOnDismissListener(null);
            activity.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
