package com.cyvirix.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies send state to the image send view on its creating thread's looper. Code 100 shows
 * progress with arg1 as the text. Code 200 hides progress and the resend control, redraws the
 * image, then refreshes status. Code 300 hides progress and reveals the resend control.
 */
class ChatImageSendHandler extends Handler {
	final ChatImageViewSend owner;

	ChatImageSendHandler(final ChatImageViewSend chatImageViewSend) {
		super();
		this.owner = chatImageViewSend;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.progressText.setVisibility(View.VISIBLE);
			owner.progressText.setText(msg.arg1 + "");
			break;
		case 200:
			// 更新状态
			owner.progressBar.setVisibility(View.GONE);
			owner.progressText.setVisibility(View.GONE);
			owner.resendView.setVisibility(View.GONE);
			owner.displayImage(owner.message);
			// 更新状态
			owner.refreshStatus();
			break;
		// The failure case leaves the image as drawn and does not refresh the status; it only
		// swaps the progress display for the resend control.
		case 300:
			// 更新状态
			owner.progressBar.setVisibility(View.GONE);
			owner.progressText.setVisibility(View.GONE);
			owner.resendView.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
