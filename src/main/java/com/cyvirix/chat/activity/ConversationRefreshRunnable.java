/*
 * Runs on the UI thread for each SDK event, treats its data as a message, and refreshes the
 * conversation list unless that message belongs to the chat currently open.
 */
package com.cyvirix.chat.activity;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

/**
 * 接收到消息就刷新页面
 */
class ConversationRefreshRunnable implements Runnable {
    final ConversationEventListener listener;
    final EMNotifierEvent event;

    ConversationRefreshRunnable(ConversationEventListener listener, EMNotifierEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // A payload that is not a message makes the cast throw, and a null payload fails at
            // getFrom; the catch below swallows both, so such events refresh nothing.
            EMMessage message = (EMMessage) event.getData();
            String from = message.getFrom();
            //如果聊天页面没有开启则刷新此好友列表的用户信息
            if ((ChatActivity.activityInstance == null
                    // group msg, is not current chatting group
                    || (message.getChatType() == EMMessage.ChatType.GroupChat ? !message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())
                    // chat msg, is not current chatting user
                    : !from.equals(ChatActivity.activityInstance.getToChatUsername()))))
                if (listener.activity != null && listener.activity.msgAdapter != null)
                    listener.activity.refresh();
                else if (listener.fragment != null && listener.fragment.conversationAdapter != null) {
                    listener.fragment.showNotification(message);
                    listener.fragment.reloadAll();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
