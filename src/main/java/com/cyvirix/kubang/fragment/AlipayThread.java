/*
 * Runs an Alipay payment off the main thread and hands the raw result string to the fragment's
 * resultHandler as message code 1.
 */
package com.cyvirix.kubang.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayThread extends Thread {

	final ChoosePayMethodFragment fragment;

	final String orderInfo;

	AlipayThread(ChoosePayMethodFragment fragment, String orderInfo) {
		this.fragment = fragment;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public void run() {
		try {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(fragment.getActivity());
			// 调用支付接口
			String result = alipay.pay(orderInfo);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			fragment.resultHandler.sendMessage(msg);
		} catch (Exception e) {
			// On failure nothing is posted, so the fragment receives no payment result at all.
			e.printStackTrace();
		}
	}
}
