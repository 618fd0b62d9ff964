/*
 * Orders GroupSummary items by the time of the last message in each group's GroupChat
 * conversation, looked up through EMChatManager by grouphxid. ShardGroupListFragment.sortGroups
 * uses it to sort the adapter's items in place.
 */
package com.cyvirix.choufan.fragment;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.cyvirix.group.model.GroupSummary;

import java.util.Comparator;

/**
 * A raw Comparator that casts every element to GroupSummary. Any other element type throws
 * ClassCastException.
 */
class GroupLastMessageComparator implements Comparator {
	GroupLastMessageComparator(ShardGroupListFragment instance) {
		fragment = instance;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByLastMessageTime((GroupSummary) lhs, (GroupSummary) rhs);
	}

	public int compareByLastMessageTime(GroupSummary group1, GroupSummary group2) {
		long time1 = 0;
		long time2 = 0;
		// If either group is null, both times stay 0 and the pair compares equal. A group with no
		// conversation or no last message also counts as time 0, so with times 500 and 0 the
		// result is Long.compare(0, 500) = -1 and the group with a message comes first.
		if (group1 != null && group2 != null) {
			EMConversation conversation1 = EMChatManager.getInstance()
					.getConversationByType(group1.grouphxid,
							EMConversationType.GroupChat);
			if (conversation1 != null
					&& conversation1.getLastMessage() != null) {
				time1 = conversation1.getLastMessage().getMsgTime();
			}

			EMConversation conversation2 = EMChatManager.getInstance()
					.getConversationByType(group2.grouphxid,
							EMConversationType.GroupChat);
			if (conversation2 != null
					&& conversation2.getLastMessage() != null) {
				time2 = conversation2.getLastMessage().getMsgTime();
			}
		}
		// newest conversation first
		return Long.compare(time2, time1);
	}

	final ShardGroupListFragment fragment;
}
