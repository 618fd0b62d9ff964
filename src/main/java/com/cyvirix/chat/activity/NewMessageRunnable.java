/*
 * Routes one incoming chat message on the UI thread. Messages for the open conversation refresh
 * the list; others may raise a notification.
 */
package com.cyvirix.chat.activity;

import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

class NewMessageRunnable implements Runnable {
    final MessageEventListener host;
    final EMNotifierEvent event;

    NewMessageRunnable(MessageEventListener host, EMNotifierEvent event) {
        this.host = host;
        this.event = event;
    }

    public void run() {
        try {
            EMMessage message = (EMMessage) this.event.getData();
            // The conversation id is the sender for one-to-one chats and the recipient group id
            // for group chats.
            String chatId = message.getFrom();
            if (message.getChatType() == ChatType.GroupChat) {
                chatId = message.getTo();
            }

            if (chatId.equals(this.host.activity.hxId)) {
                this.host.activity.adapter.refresh();
                int lastVisible = this.host.activity.listView.getLastVisiblePosition();
                // Auto-scroll happens only when the user was near the end. For example, with 20
                // items after the refresh, a last visible position from 15 to 19 jumps to the
                // bottom, while 10 leaves the scroll position alone.
                if (lastVisible >= this.host.activity.adapter.getCount() - 5 && lastVisible <= this.host.activity.adapter.getCount() - 1) {
                    this.host.activity.listView.setSelection(this.host.activity.listView.getCount() - 1);
                }
            } else if (message.getChatType() == ChatType.GroupChat) {
                // Messages from other groups notify only when the sending group has shield == 1.
                GroupSummary group = GroupDao.getInstance().getGroup(chatId);
                if (group != null && group.shield == 1) {
                    this.host.activity.notifyNewMessage(message);
                }
            } else {
                // One-to-one messages from other chats always notify.
                this.host.activity.notifyNewMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
