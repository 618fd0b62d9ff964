/*
 * Finishes the payment flow after OrderStatusQueryTask gave up with code "719". When the user
 * confirms the dialog, it uses the PaymentResult kept from the query and reaches the fragment
 * through outerTask.fragment. WEB callers get a PayEvent with code "719", and other callers get
 * PaySuccessActivity; either way the activity then finishes.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.extra.PayEvent;

import de.greenrobot.event.EventBus;

class PayResultClickListener implements View.OnClickListener {
    final OrderStatusQueryTask outerTask;
    final PaymentResult payResult;

    PayResultClickListener(OrderStatusQueryTask outerTask, PaymentResult payResult) {
        this.outerTask = outerTask;
        this.payResult = payResult;
    }

    @Override
    public void onClick(View v) {
        String providerName = outerTask.fragment.tableInfo.getProviderName();
        String providerId = outerTask.fragment.tableInfo.getProviderId();
        String tradeId = payResult.getTradeId();
        String reserveId = payResult.getReserveId();
        String barCode = payResult.barCode;
        Intent intent = null;
        // The routing mirrors the success branch of OrderStatusQueryTask.onQueryResult. The
        // PaySuccessActivity intent is identical, and only the WEB event differs: it carries code
        // "719" and a message saying the user paid but the server has not yet received the payment
        // callback.
        switch (outerTask.fragment.callFrom) {
            case WEB:
                PayEvent event = new PayEvent("719", "用户支付成功，但是后台没有收到支付成功的回调", tradeId, providerId, providerName, outerTask.fragment.tableInfo.tableId, reserveId, barCode, outerTask.fragment.bonusInfo.getRetailAmount() + "", payResult.description, payResult.payTime);
                EventBus.getDefault().post(event);
                outerTask.fragment.getActivity().finish();
                break;

            default:
                intent = PaySuccessActivity.getLanuchIntent(outerTask.fragment.getActivity(), providerName, tradeId, reserveId, barCode, providerId, outerTask.fragment.bonusInfo.getRetailAmount() + "", payResult.description, payResult.payTime, ActionType.PAY);
                outerTask.fragment.getActivity().startActivity(intent);
                outerTask.fragment.getActivity().finish();
                break;

        }
    }
}
