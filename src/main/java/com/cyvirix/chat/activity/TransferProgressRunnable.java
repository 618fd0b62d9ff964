/*
 * Sets the progress dialog message to the text followed by the percent, e.g. text "Loading " and
 * 42 give "Loading 42%".
 */
package com.cyvirix.chat.activity;

class TransferProgressRunnable implements Runnable {
	final FileTransferCallback callback;
	final String _text;
	final int _progress;
	TransferProgressRunnable(FileTransferCallback callback, String text, int progress) {
		this.callback = callback;
		_text = text;
		_progress = progress;
	}
	@Override
	public void run() {
		callback.activity.pd.setMessage(_text + _progress + "%");
	}
}
