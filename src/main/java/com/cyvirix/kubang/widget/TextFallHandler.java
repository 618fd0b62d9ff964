/*
 * Handles the fetch message by starting a TextFallFetchThread, unless one is still alive, so
 * fetches started here do not overlap.
 */
package com.cyvirix.kubang.widget;

import android.os.Handler;
import android.os.Message;

class TextFallHandler extends Handler {

	final TextFallView view;

	TextFallHandler(TextFallView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 65296: { // fetch message
			if (view.fetchThread == null || !view.fetchThread.isAlive()) {
				view.fetchThread = new TextFallFetchThread(view);
				view.fetchThread.start();
			}
			break;
		}
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
