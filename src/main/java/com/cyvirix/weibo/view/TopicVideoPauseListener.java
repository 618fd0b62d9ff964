/*
 * Click handler for the topic card's pause control; hides the cover image while keeping its space,
 * then pauses the single shared player.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.VideoPlayer;

class TopicVideoPauseListener implements View.OnClickListener{
	final TopicCardView owner;
	TopicVideoPauseListener(TopicCardView owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		LogUtils.log("video_debug", "list pause click");
		owner.videoHolder.coverImage.setVisibility(View.INVISIBLE);
		VideoPlayer.getInstance().pause();
	}
}
