package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * A download callback tied to the message it was started for: success marks that message even
 * when its row shows another one by then; progress and errors go to the row.
 */
class MessageDownloadCallback implements EMCallBack {

	/** A chat row that marks a message downloaded. */
	interface Row extends EMCallBack {
		void markDownloaded(EMMessage msg);
	}

	private final Row row;
	private final EMMessage message;

	MessageDownloadCallback(Row row, EMMessage message) {
		this.row = row;
		this.message = message;
	}

	@Override
	public void onSuccess() {
		row.markDownloaded(message);
	}

	@Override
	public void onError(int code, String error) {
		row.onError(code, error);
	}

	@Override
	public void onProgress(int progress, String status) {
		row.onProgress(progress, status);
	}
}
