/*
 * Calls the Alipay SDK pay method for the order string on this separate thread and hands the
 * result string to the activity's handler.
 */
package com.cyvirix.kubang.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付线程
 *
 */
class AlipayThread extends Thread {
	final ChoosePayActivity activity;
	final String payOrder;
	AlipayThread(ChoosePayActivity activity,String payOrder){
		this.activity = activity;
		this.payOrder = payOrder;
	}
	public void run() {
		try {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(activity);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(payOrder);

			Message msg = new Message();
			// The handler uses this what value to tell this result apart from the bank result,
			// which PayResultReceiver sends as 20.
			msg.what = 1;
			msg.obj = result;
			activity.mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
