/*
 * Drives a seconds counter: each message 241 writes arg1 plus a trailing quote to timeV and sends
 * message 241 with arg1+1 through activity.mHandler one second later, e.g. 0" then 1".
 */
package com.cyvirix.chat.activity;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler {
	final VideoRecordActivity activity;
	RecordTimerHandler(VideoRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 241: // 录制计时, 每秒更新一次
			activity.timeV.setText(msg.arg1 + "\"");
			Message message = Message.obtain();
			message.what = 241;
			message.arg1 = msg.arg1 + 1;
			activity.mHandler.sendMessageDelayed(message, 1000);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
