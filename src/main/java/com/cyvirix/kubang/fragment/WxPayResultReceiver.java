/*
 * Turns a broadcast whose "from" extra is WXPayEntryActivity into the fragment's onActivityResult
 * with request code 12 and RESULT_OK; other broadcasts are ignored.
 */
package com.cyvirix.kubang.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayResultReceiver extends BroadcastReceiver {

	final ChoosePayMethodFragment fragment;

	WxPayResultReceiver(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && "WXPayEntryActivity".equals(intent.getStringExtra("from"))) {
			fragment.onActivityResult(12, Activity.RESULT_OK, intent);
		}
	}
}
