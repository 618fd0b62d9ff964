package com.cyvirix.chat.ui;

import android.widget.Toast;

class ResendSuccessRunnable2 implements Runnable {
	final ResendCallback callback;
	ResendSuccessRunnable2(ResendCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		// Refreshes the status first, then tells the user the resend succeeded.
		callback.sender.updateStatusView();
		Toast.makeText(callback.sender.getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
	}
}
