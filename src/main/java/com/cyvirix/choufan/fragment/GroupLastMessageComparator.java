package com.cyvirix.choufan.fragment;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.cyvirix.group.model.GroupInfo2;

import java.util.Comparator;

/**
 * A raw Comparator that casts every element to GroupInfo2. Any other element type throws
 * ClassCastException.
 */
class GroupLastMessageComparator implements Comparator {
	GroupLastMessageComparator(ShardGroupListFragment instance) {
		fragment = instance;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByLastMessageTime((GroupInfo2) lhs, (GroupInfo2) rhs);
	}

	/**
	 * Orders groups by the time of the last message in each group's chat conversation. A group
	 * with no conversation or no messages counts as 0 and sorts last. If either group is null,
	 * both times stay 0 and the two compare equal.
	 */
	public int compareByLastMessageTime(GroupInfo2 con1, GroupInfo2 con2) {
		long con1time = 0;
		long con2time = 0;
		if (con1 != null && con2 != null) {
			EMConversation conversation1 = EMChatManager.getInstance()
					.getConversationByType(con1.grouphxid,
							EMConversationType.GroupChat);
			if (conversation1 != null
					&& conversation1.getLastMessage() != null) {
				con1time = conversation1.getLastMessage().getMsgTime();
			}

			EMConversation conversation2 = EMChatManager.getInstance()
					.getConversationByType(con2.grouphxid,
							EMConversationType.GroupChat);
			if (conversation2 != null
					&& conversation2.getLastMessage() != null) {
				con2time = conversation2.getLastMessage().getMsgTime();
			}
		}
		// newest conversation first
		return Long.compare(con2time, con1time);
	}

	final ShardGroupListFragment fragment;
}
