package com.cyvirix.chat.activity;

class ChatInitRunnable implements Runnable {
	final ChatCallback callback;
	ChatInitRunnable(ChatCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// Auto-login succeeded: close the progress dialog and open the conversation.
		callback.activity.dismissProgressDialog();
		callback.activity.init();
	}
}
