/*
 * Relays a WeChat Pay result broadcast to the charge dialog as an activity result with request
 * code 12 and RESULT_OK, but only when the intent's "from" extra is "WXPayEntryActivity".
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayResultReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent != null && "WXPayEntryActivity".equals(intent.getStringExtra("from"))) {
			dialog.onActivityResult(12, Activity.RESULT_OK, intent);
		}
	}

	final ChargeDialog dialog;

	WxPayResultReceiver(ChargeDialog chargeDialog) {
		dialog = chargeDialog;
	}
}
