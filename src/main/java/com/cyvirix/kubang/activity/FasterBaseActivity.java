/*
 * Base activity that keeps broadcastReceiver registered for the FASTER_RECHARGE action from
 * onCreate until onDestroy. finishFasterActivity broadcasts that action, so it reaches every live
 * instance of a subclass, including the sender.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class FasterBaseActivity extends Activity {
	static final String REGISTER_ACTION = "cyvirix_register.action";

	static final String PWD_ACTION = "cyvirix_pwd.action";

	static final String FASTER_RECHARGE = "faster_recharge";

	static final String BIND_CYVIRIX_CARD = "cyvirix_bind_cyvirix_card.action";

	static final String GET_CYVIRIX_CARD = "get_cyvirix_card.action";

	static final String ORDER_SUCCESS = "order_success";

	final BroadcastReceiver broadcastReceiver = new FasterBroadcastReceiver(
			this);

	/**
	 * The broadcast is not targeted, so any registered receiver for this action gets it.
	 */
	void finishFasterActivity() {
		Intent localIntent = new Intent();
		localIntent.setAction(FASTER_RECHARGE);
		this.sendBroadcast(localIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FASTER_RECHARGE);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// This unregisters before super.onDestroy to match the registration in onCreate. Without
		// it the receiver would stay registered to a destroyed activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
