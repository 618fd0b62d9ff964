/*
 * Runs the Alipay SDK payment off the main thread and posts the raw result string to the dialog's
 * mHandler as a message with what 1; if paying or posting throws, the error is only printed and
 * nothing is posted.
 */
package com.cyvirix.kubang.views;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.cyvirix.kubang.api.ChargeAliClientReturn;

class AlipayThread extends Thread {
	@Override
	public void run() {
		try {
			 PayTask payTask=new PayTask(dialog);
			 String aliResult=payTask.pay(order.getAlipayClientInfo());
			 Message msg = new Message();
	         msg.what = 1;// 支付宝 SDK 支付结果
	         msg.obj = aliResult;
	         dialog.mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final ChargeDialog dialog;
	final ChargeAliClientReturn order;
	AlipayThread(ChargeDialog chargeDialog, ChargeAliClientReturn chargeAliClientReturn) {
		dialog = chargeDialog;
		
		order = chargeAliClientReturn;
	}
}
