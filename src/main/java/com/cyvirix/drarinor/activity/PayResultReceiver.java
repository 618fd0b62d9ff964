/*
 * Relays payment broadcasts into BuyManalActivity: a WeChat result is fed to its onActivityResult
 * as request 12, and a KPayManager result is posted to its mHandler with what REQUESTCODE_KPAY and
 * the pay_result extra.
 */
package com.cyvirix.drarinor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyvirix.kzhuopay.KPayManager;

class PayResultReceiver extends BroadcastReceiver {
	final BuyManalActivity activity;

	PayResultReceiver(BuyManalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			String action= intent.getAction();

			if ("com.cyvirix.kubang.result.wxpay".equals(action)) {
				String str = intent.getStringExtra("from");
				// Only broadcasts whose "from" extra is WXPayEntryActivity are forwarded.
				if ("WXPayEntryActivity".equals(str)) {
					// 12: 微信支付的请求码
					activity.onActivityResult(12, Activity.RESULT_OK, intent);
				}
			} else if (KPayManager.resultAction.equals(action)){

				Message msg = new Message();
				msg.what = BuyManalActivity.REQUESTCODE_KPAY;
				msg.obj = intent.getStringExtra("pay_result");
				activity.mHandler.sendMessage(msg);
			}
		}
	}
}
