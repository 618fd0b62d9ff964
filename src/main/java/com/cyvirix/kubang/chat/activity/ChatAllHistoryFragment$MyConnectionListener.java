package com.cyvirix.kubang.chat.activity;

import com.easemob.EMConnectionListener;

/**
 * 连接监听listener
 */
class ChatAllHistoryFragment$MyConnectionListener implements EMConnectionListener {

		final ChatAllHistoryFragment fragment;

		ChatAllHistoryFragment$MyConnectionListener(ChatAllHistoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onConnected() {
			// 0xff01: 连接失败提示的消息码
			fragment.mHandler.removeMessages(0xff01);
		}

		@Override
		public void onDisconnected(int error) {
			// Must match CODE_CONNECTIONFAIL. A reconnect within 1000 ms removes the message, so
			// brief drops show no toast.
			fragment.mHandler.sendEmptyMessageDelayed(0xff01, 1000);
		}
	}
