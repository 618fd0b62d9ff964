/*
 * Clickable span on a liked user's name; clicking hands the entry's liked user id to the item
 * view, which opens their personal page.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.common.LinkSpan;
import com.cyvirix.weibo.model2.LikeEntry;

class LikedUserNameClickListener extends LinkSpan{
	final WeiboItemView holder;
	final LikeEntry item;
	LikedUserNameClickListener(WeiboItemView holder,LikeEntry item){
		this.holder=holder;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		holder.openPersonalPage(item.getLikedUserId());
	}
}
