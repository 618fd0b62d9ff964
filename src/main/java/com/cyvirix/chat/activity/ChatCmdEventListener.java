/*
 * Listens for chat SDK events and, only for new command messages, hands the event to a
 * GroupCmdRunnable run on ChatActivity's UI thread.
 */
package com.cyvirix.chat.activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/**
 * CMD消息接收
 */
class ChatCmdEventListener implements EMEventListener {
	final ChatActivity activity;
	ChatCmdEventListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewCMDMessage) {
			activity.runOnUiThread(new GroupCmdRunnable(this, event));
		}
	}
}
