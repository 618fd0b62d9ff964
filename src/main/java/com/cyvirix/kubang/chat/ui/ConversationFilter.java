package com.cyvirix.kubang.chat.ui;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

class ConversationFilter extends Filter {
	final ChatAllHistoryAdapter adapter;
	/**
	 * This shares the adapter's live list; filtering with a prefix searches the adapter's snapshot
	 * instead.
	 */
	List<EMConversation> mOriginalValues = null;

	public ConversationFilter(ChatAllHistoryAdapter adapter, List src) {
		this.adapter = adapter;
		this.mOriginalValues = src;

	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		// Initiate our results object
		FilterResults results = new FilterResults();
		// A null source is treated as empty.
		if (mOriginalValues == null) {
			mOriginalValues = new ArrayList<EMConversation>();
		}
		// An empty prefix returns the adapter's snapshot rather than this list.
		if (prefix == null || prefix.length() == 0) {
			// if prefix is null, ensure that we return the original list in the
			// results
			results.values = adapter.copyConversationList;
			results.count = adapter.copyConversationList.size();
		} else {
			String prefixString = prefix.toString();
			final List<EMConversation> source = adapter.copyConversationList;
			final int count = source.size();
			final List<EMConversation> states = new ArrayList<EMConversation>();

			for (int i = 0; i < count; i++) {
				final EMConversation state = source.get(i);
				final String value = state.getUserName();
				// Groups are matched by group name; anything else is matched by its username.
				EMGroup group = EMGroupManager.getInstance().getGroup(value);
				String groupName = value;
				if (group != null) {
					groupName = group.getGroupName();
				}
				// First match against the whole, non splitted value
				if (groupName.startsWith(prefixString)) {
					states.add(state);
				} else {
					final String[] words = groupName.split(" ");
					// Start at index 0, in case valueText starts with space(s)
					for (int k = 0; k < words.length; k++) {
						if (words[k].startsWith(prefixString)) {
							states.add(state);
							break;
						}
					}
				}
			}

			results.values = states;
			results.count = states.size();
		}
		return results;

	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		// Clearing is safe because results.values is always another list (the snapshot or a new
		// one), never conversationList itself.
		adapter.conversationList.clear();
		// Now we have to inform the adapter about the new list filtered
		adapter.conversationList.addAll((List<EMConversation>) results.values);
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			// Zero matches invalidate the list instead of reporting a data change.
			adapter.notifyDataSetInvalidated();
		}
	}
}
