/*
 * Runs after a failed resend and only refreshes the sender's status view, showing no message.
 */
package com.cyvirix.chat.ui;

class ResendErrorRunnable implements Runnable {
	final ResendCallback callback;
	ResendErrorRunnable(ResendCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.sender.updateStatusView();
	}
}
