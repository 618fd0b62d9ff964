/*
 * Runs the blocking Alipay PayTask.pay call off the UI thread and hands the raw result string to
 * the activity's handler as a Message with what set to 1.
 */
package com.cyvirix.drarinor.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayThread extends Thread {

		final BuyManalActivity activity;
		final String orderInfo;
		
		AlipayThread(BuyManalActivity activity, String orderInfo){
			this.activity = activity;
			this.orderInfo = orderInfo;
		}
		
		@Override
		public void run() {
			try {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				// Sending through mHandler returns the result to the handler's thread; a what of 1
				// is the case PayResultHandler reads as an Alipay result string.
				activity.mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
