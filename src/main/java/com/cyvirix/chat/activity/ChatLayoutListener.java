/*
 * Waits for the chat list view to be laid out for real, then runs one-time setup. It unregisters
 * itself and, for any chat type other than Chat, shows the group message tip and clears stored @
 * messages for the conversation id. In every case it then resets the conversation's unread count.
 */
package com.cyvirix.chat.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.easemob.chat.EMMessage.ChatType;
import com.cyvirix.chat.utils.AtMessageUtils;

class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
    final ChatActivity chatActivity;

    ChatLayoutListener(ChatActivity chatactivity) {
        chatActivity = chatactivity;
    }

    @SuppressLint("NewApi")
	public void onGlobalLayout() {
        try {
            // Global layout can fire many times. The listener acts only once the list is shown
            // with a width above zero, and it removes itself so it runs once.
            if (chatActivity.listView.isShown() && chatActivity.listView.getWidth() > 0) {
                // API 16 renamed the removal method; older versions use the earlier spelling.
                if (Build.VERSION.SDK_INT >= 16) {
                    chatActivity.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    chatActivity.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (chatActivity.chatType != ChatType.Chat) {
                    chatActivity.initGroupMsgTip();
                    AtMessageUtils.clearAtMessage(chatActivity.hxId);
                }
                chatActivity.conversation.resetUnreadMsgCount();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
