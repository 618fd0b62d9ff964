/*
 * Runs on the view's thread after a download succeeds. It records the local file path on the
 * downloaded message and, if the view still shows that message, asks the handler to redraw it with
 * message 200.
 */
package com.cyvirix.chat.ui;

import android.os.Message;

class ChatImageDownloadSuccessTask implements Runnable {
	final ChatImageDownloadCallback callback;

	ChatImageDownloadSuccessTask(ChatImageDownloadCallback chatImageDownloadCallback) {
		super();
		this.callback = chatImageDownloadCallback;
	}

	@Override
	public void run() {
		// 设置属性localFilePath标示已经下载
		callback.message.setAttribute("localFilePath", callback.filePath);
		// The attribute is set on the captured message even when the view has moved on, so only
		// the visible refresh is skipped. The comparison is by reference.
		if (callback.owner.message != callback.message)
			return;
		Message msg = callback.owner.handler.obtainMessage(200);
		callback.owner.handler.sendMessage(msg);
	}
}
