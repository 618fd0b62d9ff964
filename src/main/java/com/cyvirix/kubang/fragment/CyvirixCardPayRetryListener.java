/*
 * Handles the tap on the dialog shown when card payment kept returning code 719, and carries on as
 * if the payment went through. Web callers get a PayEvent with code 719 and the activity closes.
 * Every other caller gets PaySuccessActivity with the trade, reserve and bar-code fields, and the
 * current activity closes.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.CallFromType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.extra.PayEvent;

import de.greenrobot.event.EventBus;

class CyvirixCardPayRetryListener implements View.OnClickListener {

	final PaymentResult result;
	final CyvirixCardPayTask task;

	CyvirixCardPayRetryListener(CyvirixCardPayTask task, PaymentResult result) {
		this.task = task;
		this.result = result;
	}
	
	@Override
	public void onClick(View v) {
		String merchantName = task.fragment.tableInfo.getProviderName();
		String paymentId = result.getTradeId();
		String reduceId = result.getReserveId();
		String token = result.barCode;
		String merchantId = task.fragment.tableInfo.getProviderId();
		
		// This message is only put into the PayEvent; the PaySuccessActivity path does not pass
		// it.
		String displayMessage = "示例卡支付成功，但是后台没有收到支付成功的回调";
		
		Intent i;
		CallFromType from = task.fragment.callFrom;
		// Only WEB takes the event path; every other CallFromType goes to PaySuccessActivity.
		switch (from) {
		case WEB:
			PayEvent event = new PayEvent("719",
					displayMessage,
					paymentId, 
					merchantId, 
					merchantName, 
					task.fragment.tableInfo.tableId, 
					reduceId, 
					token, 
					task.fragment.bonusInfo.getRetailAmount() + "",
					result.description,
					result.payTime);
			EventBus.getDefault().post(event);
			task.fragment.getActivity().finish();
			break;
		default:
			i = PaySuccessActivity.getLanuchIntent(task.fragment.getActivity(),
					merchantName,
					paymentId, 
					reduceId, 
					token, 
					merchantId,
					task.fragment.bonusInfo.getRetailAmount()+"",
					result.description,
					result.payTime,
					ActionType.PAY);
			task.fragment.getActivity().startActivity(i);
			task.fragment.getActivity().finish();
			break;
		}
	}
}
