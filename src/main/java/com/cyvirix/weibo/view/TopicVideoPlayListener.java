/*
 * Plays the topic card's video through the one shared VideoPlayer, without posting any event.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.VideoPlayer;

class TopicVideoPlayListener implements View.OnClickListener{
	final TopicCardView owner;
	TopicVideoPlayListener(TopicCardView owner){
		this.owner=owner;
	}


	@Override
	public void onClick(View v) {
		LogUtils.log("video_debug", "list play click");
		// Resume only when the player already holds this card's views (an identity check) and the
		// topic URL; otherwise stop it, rebind to this card and play.
		if(VideoPlayer.currentPlayer!=null){
			//如果是同一个列表的同一个条目
			if (owner.videoHolder==VideoPlayer.currentPlayer.views
					&&owner.topic.getTopicVideoUrl().equals(VideoPlayer.currentPlayer.dataSource)) {
				VideoPlayer.getInstance().play();
			}else {
				VideoPlayer.currentPlayer.stop();
				VideoPlayer.getInstance().bindView(owner.videoHolder,owner.topic.getTopicVideoUrl(),owner.topic.getTopicVideoThbUrl());
				VideoPlayer.getInstance().play();
			}
		}else {
			VideoPlayer.getInstance().bindView(owner.videoHolder,owner.topic.getTopicVideoUrl(),owner.topic.getTopicVideoThbUrl());
			VideoPlayer.getInstance().play();				
		}		
	}
}
