/*
 * Holds one conversation-list row: a message type plus either a live EMConversation or a stored
 * unread count and last time. When a conversation is set, its unread count and its last message's
 * time replace the stored values, so the two setters only matter for rows without a conversation.
 */
package com.cyvirix.chat.data;

import com.easemob.chat.EMConversation;

public class ConversationItem {
    private MessageType type;
    private EMConversation conversation;
    private int unreadCount;
    private long lastTime;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    //没有会话时使用保存的值
    public int getUnreadCount() {
        return conversation == null ? unreadCount : conversation
                .getUnreadMsgCount();
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastTime() {
        return conversation == null ? lastTime : conversation.getLastMessage()
                .getMsgTime();
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
