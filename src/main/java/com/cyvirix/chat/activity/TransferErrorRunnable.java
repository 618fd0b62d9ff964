/*
 * After a failed download, closes the activity's progress dialog on the UI thread and shows
 * default_res in the image view.
 */
package com.cyvirix.chat.activity;

class TransferErrorRunnable implements Runnable {
	final FileTransferCallback callback;
	TransferErrorRunnable(FileTransferCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.activity.pd.dismiss();
		callback.activity.image.setImageResource(callback.activity.default_res);
	}
}
