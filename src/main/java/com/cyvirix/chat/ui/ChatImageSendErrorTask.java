/*
 * Posted after a failed image send; it only refreshes the owning view's status, with no progress
 * or resend changes of its own.
 */
package com.cyvirix.chat.ui;

class ChatImageSendErrorTask implements Runnable {
	final ChatImageSendCallback callback;

	ChatImageSendErrorTask(ChatImageSendCallback chatImageSendCallback) {
		super();
		this.callback = chatImageSendCallback;
	}

	@Override
	public void run() {
		this.callback.owner.refreshStatus();
	}
}
