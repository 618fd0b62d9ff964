/*
 * Relays the SDK's image send outcome by posting an error task or a success runnable to the send
 * view's queue. Progress reports are ignored here.
 */
package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;

class ChatImageSendCallback implements EMCallBack {
	final ChatImageViewSend owner;

	ChatImageSendCallback(ChatImageViewSend chatImageViewSend) {
		super();
		this.owner = chatImageViewSend;
	}

	@Override
	public void onError(int error, String msg) {
		owner.post(new ChatImageSendErrorTask(this));
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onSuccess() {
		owner.post(new ResendSuccessRunnable(this));
	}
}
