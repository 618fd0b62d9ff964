/*
 * Receives the result of sending a ChatTextViewSend message. It posts the status refresh to the
 * view so it runs on the UI thread, and ignores progress.
 */
package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;

class TextSendCallback implements EMCallBack{

	final ChatTextViewSend view;

	TextSendCallback(ChatTextViewSend view) {
		this.view = view;
	}

	@Override
	public void onError(int code, String error) {
		view.post(new SendErrorRunnable(this));
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onSuccess() {
		view.post(new SendSuccessRunnable(this));
	}
}
