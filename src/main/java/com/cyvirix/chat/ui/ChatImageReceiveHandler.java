/*
 * Applies download state to the received-image view on the looper of the thread that created it.
 * Code 100 shows the progress bar and text, with arg1 as the text. Code 200 hides both and redraws
 * the view's current message image. Other codes change nothing.
 */
package com.cyvirix.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChatImageReceiveHandler extends Handler {
	final ChatImageViewReceive owner;

	ChatImageReceiveHandler(ChatImageViewReceive chatImageViewReceive) {
		super();
		this.owner = chatImageViewReceive;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			owner.progressText.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.VISIBLE);
			// Concatenating with an empty string turns the int in arg1 into the displayed text;
			// for example, arg1 = 42 shows "42".
			owner.progressText.setText(msg.arg1 + "");
			break;
		case 200:
			// 更新状态
			owner.progressText.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
			owner.showMessageImage(owner.message);
			break;
		}
		super.handleMessage(msg);
	}
}
