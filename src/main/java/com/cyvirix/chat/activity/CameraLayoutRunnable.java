/*
 * Runs VideoRecordActivity's initCameraLayout when executed, so camera layout setup can be posted
 * and run later.
 */
package com.cyvirix.chat.activity;

class CameraLayoutRunnable implements Runnable {
	final VideoRecordActivity activity;

	CameraLayoutRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initCameraLayout();
	}
}
