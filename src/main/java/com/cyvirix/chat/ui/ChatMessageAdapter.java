/*
 * Feeds the messages of one chat conversation to a list view, one row per message. The row count
 * and the items come straight from the conversation, and a null conversation gives an empty list.
 * ChatMessageViewFactory works out each row's view type and builds the row view, tagging it with
 * that type. getView reuses a recycled view only when its tag matches, then passes the row the
 * previous message's time and then the message itself.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.utils.LogUtils;

public class ChatMessageAdapter extends BaseAdapter {
	private Context context;
	private EMConversation conversation;

	public ChatMessageAdapter(Context context, EMConversation conversation) {
		this.context = context;
		this.conversation = conversation;

	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public int getCount() {
		// The count is read live from the conversation, so it changes as messages are added;
		// refresh makes the list re-query it.
		return conversation == null ? 0 : conversation.getMsgCount();
	}

	public EMMessage getMessage(int position) {
		return conversation == null ? null : conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The factory's total covers every sent and every received type index, plus one.
		return ChatMessageViewFactory.getViewTypeTotal();
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		return message == null ? -1 : ChatMessageViewFactory
				.getMessageViewType(message);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		EMMessage message = getMessage(position);
		ChatMessageInfo messageInfo = null;
		if (convertView == null) {
			messageInfo = ChatMessageViewFactory.createMessageView(context,
					message.direct, itemType, message.getType());
		} else if (itemType != (Integer) convertView.getTag()) {
			LogUtils.log("item_type 不符");
			messageInfo = ChatMessageViewFactory.createMessageView(context,
					message.direct, itemType, message.getType());
		} else {
			messageInfo = (ChatMessageInfo) convertView;
		}

		EMMessage previousEmmessage = null;
		try {
			// The first row gets no previous time; every later row gets the time of the message
			// just above it.
			if (position > 0) {
				previousEmmessage = getMessage(position - 1);
			}
			if (previousEmmessage != null) {
				messageInfo.setPreviousTime(previousEmmessage.getMsgTime());
			}
			messageInfo.setEmmessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (View) messageInfo;
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
