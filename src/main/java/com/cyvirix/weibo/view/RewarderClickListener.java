/*
 * Click handler on one rewarder avatar; it reaches the feed item view through the adapter's holder
 * and opens that rewarder's personal page.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.model2.RewarderInfo;

/**
 * 打赏者点击行为
 */
class RewarderClickListener implements View.OnClickListener{
	final RewarderAvatarAdapter adapter;
	final RewarderInfo rewarder;
	RewarderClickListener(RewarderAvatarAdapter adapter,RewarderInfo rewarder){
		this.adapter=adapter;
		this.rewarder=rewarder;
	}

	@Override
	public void onClick(View v) {
		adapter.holder.openPersonalPage(rewarder.getRewarderUserId());		
	}
}
