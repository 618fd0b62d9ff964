/*
 * Adapts a list of chat conversations to a list view, drawing each row as a
 * ConversationHistoryItemView and handling row taps and delete taps. The list passed in is shared
 * with the ArrayAdapter base and kept as conversationList, while a separate snapshot is copied at
 * construction. ConversationFilter searches the snapshot and refills conversationList, so
 * filtering never narrows its own source. A delete tap first notifies any listener set through
 * setOnItemDeleteListener, then removes the conversation from the shown list and from the chat
 * manager. Tapping a row opens ChatActivity for that conversation.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kubang.chat.utils.Chatutils;

import java.util.ArrayList;
import java.util.List;

public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ConversationFilter conversationFilter;
	List<EMConversation> conversationList;
	/**
	 * Snapshot taken once at construction; filter queries search this list, not the shown one.
	 */
	List<EMConversation> copyConversationList;
	private View.OnClickListener mOnitemDeleteListener;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		conversationList = objects;
		copyConversationList = new ArrayList<EMConversation>();
		copyConversationList.addAll(objects);
	}

	@Override
	public Filter getFilter() {
		if (conversationFilter == null) {
			// Created once and reused. It searches the snapshot and refills conversationList.
			conversationFilter = new ConversationFilter(this, conversationList);
		}
		return conversationFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMConversation item = getItem(position);

		ConversationHistoryItemView itemView;
		if (convertView == null) {
			itemView = new ConversationHistoryItemView(getContext());
			itemView.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.item_user_height));
			// Set only when the view is new; a recycled view already has the adapter as its
			// right-side click target.
			itemView.setRightOnClickListener(this);
		} else {
			itemView = (ConversationHistoryItemView) convertView;
		}
		itemView.setConversationData(item);

		return itemView;
	}

	@Override
	public void onClick(View v) {
		try
		{
			if(mOnitemDeleteListener!=null)
			{
				mOnitemDeleteListener.onClick(v);
			}
				// The clicked view's tag is expected to hold its EMConversation; a missing or
				// wrong tag throws into the catch with the list unchanged, though the delete
				// listener has already run.
				EMConversation conversation = (EMConversation) v.getTag();
				conversationList.remove(conversation);
				EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
				notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = getItem(position);

		String username = conversation.getUserName();
		// A conversation under the logged-in user's own name only shows a toast; duration 0 is
		// Toast.LENGTH_SHORT.
		if (username.equals(Chatutils.getInstance().getUserName())) {
			String string = getContext().getResources().getString(R.string.chat_not_add_yourself);
			Toast.makeText(getContext(), string, 0).show();
		} else {
			// start chat acitivity
			Intent intent = new Intent(getContext(), ChatActivity.class);
			// Group conversations add chatType 2; single chats carry no chatType extra, only
			// userId.
			if (conversation.isGroup()) {
				// it's group chat
				intent.putExtra("chatType", 2);
				intent.putExtra("userId", username);
			} else {
				// it's single chat
				intent.putExtra("userId", username);
			}
			getContext().startActivity(intent);
		}
	}

	public void setOnItemDeleteListener(View.OnClickListener li)
	{
		mOnitemDeleteListener=li;
	}

	
}
