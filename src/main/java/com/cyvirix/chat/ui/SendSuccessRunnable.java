/*
 * Posted by TextSendCallback.onSuccess; it refreshes the sending view's status and shows a short
 * toast.
 */
package com.cyvirix.chat.ui;

import android.widget.Toast;

class SendSuccessRunnable implements Runnable {
	final TextSendCallback callback;
	SendSuccessRunnable(TextSendCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.view.updateSendStatus();
		Toast.makeText(callback.view.getContext(), "重新发送成功", Toast.LENGTH_SHORT)
				.show();
	}
}
