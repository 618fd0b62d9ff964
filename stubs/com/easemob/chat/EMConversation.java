// Local stand-in of the chat SDK: one conversation, its shown messages, its stored ones and its unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String username;
	EMConversationType type;
	private String extField;
	private int unreadMsgCount;
	/** Messages held in memory, oldest first: what a chat screen shows. */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	/** Every message of the conversation, oldest first: what is stored on the device. */
	private final List<EMMessage> stored = new ArrayList<EMMessage>();

	EMConversation(String username, EMConversationType type) {
		this.username = username;
		this.type = type;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return type != EMConversationType.Chat;
	}

	public boolean getIsGroup() {
		return isGroup();
	}

	public String getExtField() {
		return extField;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}

	/** Adds the message once (by id); an unread received message counts as unread. */
	public synchronized void addMessage(EMMessage message) {
		if (indexOf(messages, message.getMsgId()) >= 0) {
			return;
		}
		messages.add(message);
		store(message);
		if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
			unreadMsgCount++;
		}
	}

	/** Keeps the message among the stored ones, in time order, without showing it. */
	synchronized void store(EMMessage message) {
		if (indexOf(stored, message.getMsgId()) >= 0) {
			return;
		}
		int i = stored.size();
		while (i > 0 && stored.get(i - 1).getMsgTime() > message.getMsgTime()) {
			i--;
		}
		stored.add(i, message);
	}

	private static int indexOf(List<EMMessage> list, String msgId) {
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getMsgId();
			if (id == null ? msgId == null : id.equals(msgId)) {
				return i;
			}
		}
		return -1;
	}

	/** The live list of shown messages; callers may add to it. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** The shown message at the position; reading a received unread one marks it read. */
	public synchronized EMMessage getMessage(int position) {
		if (position < 0 || position >= messages.size()) {
			return null;
		}
		EMMessage message = messages.get(position);
		if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
			message.unread = false;
			if (unreadMsgCount > 0) {
				unreadMsgCount--;
			}
		}
		return message;
	}

	public synchronized EMMessage getMessage(String msgId) {
		int i = indexOf(messages, msgId);
		if (i >= 0) {
			return messages.get(i);
		}
		i = indexOf(stored, msgId);
		return i >= 0 ? stored.get(i) : null;
	}

	public synchronized int getMessagePosition(EMMessage message) {
		return messages.indexOf(message);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized int getAllMsgCount() {
		return stored.size();
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : stored) {
			message.unread = false;
		}
		for (EMMessage message : messages) {
			message.unread = false;
		}
		unreadMsgCount = 0;
	}

	/**
	 * Puts up to pageSize stored messages older than startMsgId (the newest ones when it is null or
	 * unknown) and not shown yet in front of the shown ones, and returns them.
	 */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = startMsgId == null ? -1 : indexOf(stored, startMsgId);
		if (end < 0) {
			end = stored.size();
		}
		List<EMMessage> page = new ArrayList<EMMessage>();
		for (int i = end - 1; i >= 0 && page.size() < pageSize; i--) {
			EMMessage message = stored.get(i);
			if (indexOf(messages, message.getMsgId()) < 0) {
				page.add(0, message);
			}
		}
		messages.addAll(0, page);
		return page;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	/** Empties the shown messages; the stored ones stay. */
	public synchronized void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}

	/** Deletes the shown and the stored messages. */
	synchronized void clearAll() {
		messages.clear();
		stored.clear();
		unreadMsgCount = 0;
	}
}
