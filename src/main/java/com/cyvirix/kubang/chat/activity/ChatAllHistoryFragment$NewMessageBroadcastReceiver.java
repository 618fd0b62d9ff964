package com.cyvirix.kubang.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import unnamed.ou;

/**
 * 新消息广播接收者
 */
class ChatAllHistoryFragment$NewMessageBroadcastReceiver extends BroadcastReceiver {
	final ChatAllHistoryFragment fragment;

	ChatAllHistoryFragment$NewMessageBroadcastReceiver(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 主页面收到消息后，主要为了提示未读，实际消息内容需要到chat页面查看
			if (!fragment.hidden) {
				ou.a("接受消息");
				String from = intent.getStringExtra("from");
				// 消息id
				String msgid = intent.getStringExtra("msgid");
				EMMessage message = EMChatManager.getInstance().getMessage(msgid);

				// The broadcast is aborted only when no chat screen is open or it shows a
				// different chat. Otherwise it continues to the open chat. Group messages are
				// matched by getTo(), single chats by the sender.
				if (ChatActivity.activityInstance == null) {
					// 响应消息到达事件
					abortBroadcast();
					fragment.notifyNewMessage(message);
					fragment.refresh();
				} else {
					if (message.getChatType() == EMMessage.ChatType.GroupChat) {
						if (!message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())) {
							abortBroadcast();
							fragment.notifyNewMessage(message);
							fragment.refresh();
						}
					} else {
						if (!from.equals(ChatActivity.activityInstance.getToChatUsername())) {
							// 响应消息到达事件
							abortBroadcast();
							fragment.notifyNewMessage(message);
							fragment.refresh();
						}
					}
				}
			}
		} catch (Exception e) {
			// A missing msgid or from extra ends up here and is only logged.
			e.printStackTrace();
		}
	}

}
