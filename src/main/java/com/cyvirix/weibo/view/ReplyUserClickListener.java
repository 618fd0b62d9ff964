/*
 * Clickable span on a reply's author; clicking opens the personal page of that reply's user
 * through the item view.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.common.LinkSpan;
import com.cyvirix.weibo.model2.ReplyItem;

class ReplyUserClickListener extends LinkSpan{
	final WeiboItemView holder;
	final ReplyItem item;
	ReplyUserClickListener(WeiboItemView holder,ReplyItem item){
		this.holder=holder;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		holder.openPersonalPage(item.getReplyUserId());
	}
}
