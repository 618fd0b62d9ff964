/*
 * Handler on the creating thread's looper: for message 65296 it starts a TextRefreshThread if none
 * is alive, then posts 0xff10, the same value, through the view's refreshHandler to repeat after
 * 180000 ms (three minutes).
 */
package com.cyvirix.kubang.widget;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final WaterTextSurfaceView view;

	RefreshHandler(WaterTextSurfaceView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65296:
			if (this.view.textRefreshThread == null
				|| !this.view.textRefreshThread.isAlive()) {
				this.view.textRefreshThread = new TextRefreshThread(this.view);
				this.view.textRefreshThread.start();
			}
			this.view.refreshHandler.sendEmptyMessageDelayed(0xff10, 180000L);
			break;
		}
		super.handleMessage(msg);
	}

}
