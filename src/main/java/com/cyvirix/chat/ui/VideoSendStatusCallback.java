/*
 * Relays send events for a video message to its handler: progress as code 100 with the value in
 * arg1, error as 300 and success as 200.
 */
package com.cyvirix.chat.ui;

import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage.Status;

class VideoSendStatusCallback implements EMCallBack {
	final ChatVideoViewSend sender;
	VideoSendStatusCallback(ChatVideoViewSend sender) {
		this.sender = sender;
	}
	@Override
	public void onError(int code, String message) {
		sender.handler.sendEmptyMessage(300);
	}
	@Override
	public void onProgress(int progress, String status) {
		Message msg = sender.handler.obtainMessage(100);
		msg.arg1 = progress;
		sender.handler.sendMessage(msg);
	}
	@Override
	public void onSuccess() {
		try {
			// On success the message is also marked SUCCESS and its body is stored through
			// EMChatManager. Exceptions from these steps are printed and dropped.
			sender.handler.sendEmptyMessage(200);
			sender.message.status = Status.SUCCESS;
			EMChatManager.getInstance().updateMessageBody(sender.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
