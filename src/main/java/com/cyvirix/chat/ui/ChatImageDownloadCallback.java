/*
 * Relays a cloud download of a received image back to its view. Progress goes to the view's
 * handler as message 100 with the value in arg1. Success is posted to the view as a task. Errors
 * are dropped, so the progress display stays as it was.
 */
package com.cyvirix.chat.ui;

import android.os.Message;

import com.easemob.chat.EMMessage;
import com.easemob.cloud.CloudOperationCallback;

class ChatImageDownloadCallback implements CloudOperationCallback {
	final ChatImageViewReceive owner;
	final String filePath;
	final EMMessage message;

	ChatImageDownloadCallback(ChatImageViewReceive chatImageViewReceive,
			String path) {
		super();
		this.owner = chatImageViewReceive;
		this.filePath = path;
		// The message is captured at construction, so the success task can tell whether the view
		// has since been bound to a different message.
		this.message = chatImageViewReceive.message;
	}

	@Override
	public void onSuccess(String result) {
		owner.post(new ChatImageDownloadSuccessTask(this));
	}

	@Override
	public void onError(String error) {

	}

	@Override
	public void onProgress(int progress) {
		// obtainMessage takes the message from the handler's pool, and handleMessage applies it on
		// the handler's thread, not on the download thread.
		Message msg = owner.handler.obtainMessage(100);
		msg.arg1 = progress;
		owner.handler.sendMessage(msg);
	}
}
