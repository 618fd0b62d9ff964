package com.cyvirix.chat.activity;

import com.easemob.EMConnectionListener;

/**
 * 连接监听listener
 */
class ConnectionStateListener implements EMConnectionListener {

	final ChatAllHistoryFragment fragment;

	ConnectionStateListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConnected() {
		// 0xff01: 连接失败提示的消息码
		fragment.handler.removeMessages(0xff01);
	}

	@Override
	public void onDisconnected(int error) {
		// A reconnect within 1000 ms removes the message, so brief drops show no toast.
		fragment.handler.sendEmptyMessageDelayed(0xff01, 1000);
	}
}
