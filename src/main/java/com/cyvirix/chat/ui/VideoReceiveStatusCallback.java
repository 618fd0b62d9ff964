/*
 * Forwards transfer events for a received video message to its handler: each progress value as
 * code 100 with the value in arg1, success as 200 and error as 300.
 */
package com.cyvirix.chat.ui;

import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage.Status;

class VideoReceiveStatusCallback implements EMCallBack {
	final ChatVideoViewReceive receiver;
	VideoReceiveStatusCallback(ChatVideoViewReceive receiver) {
		this.receiver = receiver;
	}
	@Override
	public void onError(int code, String message) {
		receiver.handler.sendEmptyMessage(300);
	}
	@Override
	public void onProgress(int progress, String status) {
		// Unlike the download callback, this forwards every progress report, including repeated
		// values.
		Message msg = receiver.handler.obtainMessage(100);
		msg.arg1 = progress;
		receiver.handler.sendMessage(msg);
	}
	@Override
	public void onSuccess() {
		try {
			receiver.handler.sendEmptyMessage(200);
			receiver.message.status = Status.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
