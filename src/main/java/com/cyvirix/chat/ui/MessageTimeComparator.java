/*
 * Orders ConversationItem objects by last time, newest first: compareTime returns -1 when the
 * first item is later, 1 when it is earlier and 0 on equal times.
 */
package com.cyvirix.chat.ui;

import com.cyvirix.chat.data.ConversationItem;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
	final ConversationListAdapter owner;
	MessageTimeComparator(ConversationListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTime((ConversationItem) lhs, (ConversationItem) rhs);
	}
	public int compareTime(ConversationItem msg1, ConversationItem msg2) {
		long lastTime1 = msg1.getLastTime();
		long lastTime2 = msg2.getLastTime();
		if(lastTime1 == lastTime2) {
			return 0;
		}
		// Comparing instead of subtracting keeps large long values from overflowing an int result.
		// Example: times 500 and 300 give -1, so the 500 item sorts first.
		return lastTime2 > lastTime1 ? 1 : -1;
	}
}
