/*
 * Posted by TextSendCallback.onError; it refreshes the sending view's status.
 */
package com.cyvirix.chat.ui;

class SendErrorRunnable implements Runnable {

	final TextSendCallback callback;
	SendErrorRunnable(TextSendCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// 发送失败，刷新发送状态
		callback.view.updateSendStatus();

	}
}
