/*
 * Click handler for a feed item's pause control; logs the click and pauses the single shared
 * VideoPlayer instance, whichever item it is playing.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.VideoPlayer;

class ListVideoPauseListener implements View.OnClickListener{
	final WeiboItemView holder;
	ListVideoPauseListener(WeiboItemView weiboItemView){
		this.holder=weiboItemView;
	}

	@Override
	public void onClick(View v) {
		LogUtils.log("video_debug", "list pause click");
		VideoPlayer.getInstance().pause();
	}
}
