/*
 * A clickable span over the source user's name in a reply line, which opens that user's profile
 * through the item view's openPersonalPage.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.common.LinkSpan;
import com.cyvirix.weibo.model2.ReplyItem;

class SourceUserClickSpan extends LinkSpan {
	final WeiboItemView weiboItemView;
	final ReplyItem reply;

	SourceUserClickSpan(WeiboItemView weiboItemView, ReplyItem reply) {
		this.weiboItemView = weiboItemView;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		weiboItemView.openPersonalPage(reply.getSourceUserId());
	}
}
