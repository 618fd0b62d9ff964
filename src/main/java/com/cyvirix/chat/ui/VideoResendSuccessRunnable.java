/*
 * Runs after a successful resend: refreshes the sender's status view, then shows a short toast
 * using the sender's context.
 */
package com.cyvirix.chat.ui;

import android.widget.Toast;

class VideoResendSuccessRunnable implements Runnable {
	final ResendCallback callback;
	VideoResendSuccessRunnable(ResendCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.sender.updateStatusView();
		Toast.makeText(callback.sender.getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
	}
}
