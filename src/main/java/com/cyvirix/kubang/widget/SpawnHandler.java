/*
 * Runs on BeanRenderer's background looper, taking each message's what as the number of beans to
 * spawn and setting dispatching while spawnBeans runs, so drawBeans posts no further requests.
 */
package com.cyvirix.kubang.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SpawnHandler extends Handler {

	final BeanRenderer owner;

	SpawnHandler(BeanRenderer owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			this.owner.dispatching = true;
			this.owner.spawnBeans(msg.what);
			this.owner.dispatching = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.handleMessage(msg);
	}

}
