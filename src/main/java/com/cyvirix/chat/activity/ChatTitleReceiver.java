/*
 * Receives an ordered broadcast, consumes it, and in one-to-one chats replaces ChatActivity's
 * title with the noteName extra.
 */
package com.cyvirix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;

class ChatTitleReceiver extends BroadcastReceiver {
	final ChatActivity activity;
	ChatTitleReceiver(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			abortBroadcast();// 拦截此广播, 不再继续传递
			final String noteName = intent.getStringExtra("noteName");
			// A missing or empty noteName, or a non-Chat chat type, leaves the title unchanged
			// even though the broadcast was still consumed.
			if (!TextUtils.isEmpty(noteName) && activity.chatType == EMMessage.ChatType.Chat) {
				activity.mTitleView.setText(noteName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
