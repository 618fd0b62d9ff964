/*
 * Feeds the messages of one conversation to a list, one ChatItemHolder per row. Each row is bound
 * with its message and the message before it, whose time the row uses to decide whether to show a
 * timestamp.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

public class ChatMessageAdapter extends BaseAdapter{
	private EMConversation mConversation;
	private Context context;
	public ChatMessageAdapter(Context context,EMConversation conversation){
		this.context=context;
		mConversation=conversation;
	}
	@Override
	public int getCount() {
		// A null conversation yields an empty list.
		return mConversation!=null?mConversation.getMsgCount():0;
	}

	@Override
	public EMMessage getItem(int position) {
		return mConversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItemHolder viewHolder=null;
		try {
			EMMessage msg=mConversation.getMessage(position);
			if (convertView==null) {
					viewHolder=new ChatItemHolder(context);
			}else {
				// Recycled rows come from this adapter, so they are holders it created; the holder
				// swaps its inner view itself if the message kind has changed.
				viewHolder=(ChatItemHolder) convertView;
			}
			EMMessage preMsg=null;
			if (position>0) {
				preMsg=mConversation.getMessage(position-1);
			}
			viewHolder.setMsgData(msg, preMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewHolder;
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}

}
