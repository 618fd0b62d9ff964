/*
 * A clickable text span that carries one GroupItem. On click it wraps itself in an
 * ActionParamsImpl and passes that, with the receiver view's context, to PushActionHandler.
 */
package com.cyvirix.chat.ui;

import android.view.View;

import com.cyvirix.group.model.GroupItem;
import com.cyvirix.kubang.utils.PushActionHandler;
import com.cyvirix.weibo.common.ColorClickableSpan;

class GroupLinkSpan extends ColorClickableSpan {
	final ChatgroupNewnotifyReceive receiver;
	final GroupItem group;
	GroupLinkSpan(ChatgroupNewnotifyReceive receiver, String key, GroupItem group) {
		super(key);
		this.receiver = receiver;
		this.group = group;
	}
	@Override
	public void onClick(View widget) {
			PushActionHandler.handleAction(receiver.getContext(), new ActionParamsImpl(this));
		
	}
}
