/*
 * Clickable span for a user in a post's like list; clicking opens that liked user's personal page
 * through the item view.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.common.LinkSpan;
import com.cyvirix.weibo.model2.LikeEntry;

class LikedUserClickListener extends LinkSpan{
	final WeiboItemView holder;
	final LikeEntry item;
	LikedUserClickListener(WeiboItemView holder,LikeEntry item){
		this.holder=holder;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		holder.openPersonalPage(item.getLikedUserId());
	}
}
