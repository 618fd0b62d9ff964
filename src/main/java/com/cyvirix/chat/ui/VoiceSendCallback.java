/*
 * Routes every send event of a voice message, whether success, error or progress, to the same
 * postMessageUpdate call on the sender with the message itself. Error codes and progress values
 * are not passed on.
 */
package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class VoiceSendCallback implements EMCallBack {
	final ChatVoiceViewSend sender;
	final EMMessage message;
	VoiceSendCallback(ChatVoiceViewSend sender, EMMessage message) {
		this.sender = sender;
		this.message = message;
	}
	@Override
	public void onSuccess() {
		sender.postMessageUpdate(message);
	}
	@Override
	public void onError(int code, String error) {
		sender.postMessageUpdate(message);
	}
	@Override
	public void onProgress(int progress, String status) {
		sender.postMessageUpdate(message);
	}
}
