/*
 * Orders conversations by the time of their last message, newest first.
 */
package com.cyvirix.chat.utils;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

final class ConversationTimeComparator implements Comparator<Object> {
	@Override
	public int compare(Object lhs, Object rhs) {
		// Arguments that are not EMConversation throw ClassCastException.
		return compareByLastMessageTime((EMConversation) lhs,
				(EMConversation) rhs);
	}

	public int compareByLastMessageTime(EMConversation conversation1,
			EMConversation conversation2) {
		EMMessage emMessage2 = conversation2.getLastMessage();
		EMMessage emMessage1 = conversation1.getLastMessage();
		// This returns 1 when conversation2 is newer. For example, times 100 and 200 put
		// conversation2 (200) first.
		return emMessage2.getMsgTime() == emMessage1.getMsgTime() ? 0
				: ((emMessage2.getMsgTime() > emMessage1.getMsgTime()) ? 1 : -1);
	}
}
