/*
 * Broadcast receiver that asks SelectLocActivity to initialise its map controller on every intent
 * it gets; exceptions from that call are printed and swallowed.
 */
package com.cyvirix.group.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
	final SelectLocActivity activity;
		   
	LocationReceiver(SelectLocActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			activity.initMapController();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
