/*
 * Orders GroupSummary items by the time of the newest message in each group's chat conversation,
 * with the newest first. Each conversation is looked up through EMChatManager as a group chat. A
 * group with no conversation, or with a conversation that has no last message, counts as time 0
 * and sorts after any group that has messages. Because the Comparator is raw, compare casts its
 * arguments, so any element that is not a GroupSummary throws ClassCastException.
 */
package com.cyvirix.group.adapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.cyvirix.group.model.GroupSummary;

import java.util.Comparator;

/**
 * 根据会话消息最新排序
 */
class ConversationTimeComparator implements Comparator {
	final GroupHeaderAdapter adapter;

	ConversationTimeComparator(GroupHeaderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLastMessageTime((GroupSummary) lhs, (GroupSummary) rhs);
	}

	public int compareLastMessageTime(GroupSummary lhs, GroupSummary rhs) {
		long leftTime = 0;
		long rightTime = 0;
		// If either side is null, both times stay 0 and the two items compare as equal.
		if (lhs != null && rhs != null) {
			EMConversation left = EMChatManager.getInstance()
					.getConversationByType(lhs.grouphxid,
							EMConversationType.GroupChat);
			if (null == left || left.getLastMessage() == null) {
				leftTime = 0;
			} else {
				EMMessage lastMessage = left.getLastMessage();
				leftTime = lastMessage.getMsgTime();

			}

			EMConversation right = EMChatManager.getInstance()
					.getConversationByType(rhs.grouphxid,
							EMConversationType.GroupChat);

			if (null == right || right.getLastMessage() == null) {
				rightTime = 0;
			} else {
				EMMessage lastMessage = right.getLastMessage();
				rightTime = lastMessage.getMsgTime();

			}

		}
		// The result is reversed so the order is descending. For example, left 100 and right 200
		// give 1, which puts rhs first.
		return rightTime > leftTime ? 1 : (rightTime < leftTime ? -1 : 0);
	}
}
