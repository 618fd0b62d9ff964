package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.common.LinkSpan;
import com.cyvirix.weibo.model2.ReplyItem;

class ReplyUserClickSpan extends LinkSpan {
	final WeiboItemView weiboItemView;
	final ReplyItem reply;

	ReplyUserClickSpan(WeiboItemView weiboItemView, ReplyItem reply) {
		this.weiboItemView = weiboItemView;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		// Opens the reply author's profile, passing group context when the item has a group id.
		weiboItemView.openPersonalPage(reply.getReplyUserId());
	}
}
