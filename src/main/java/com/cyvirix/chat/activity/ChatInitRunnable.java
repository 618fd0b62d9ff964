package com.cyvirix.chat.activity;

class ChatInitRunnable implements Runnable {
	final ChatCallback activity;
	ChatInitRunnable(ChatCallback activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Auto-login succeeded: close the progress dialog and open the conversation.
		activity.activity.dismissProgressDialog();
		activity.activity.init();
	}
}
