/*
 * Click handler for the topic card's fullscreen icon; opens the full-screen player with the card's
 * current topic video and thumbnail URLs.
 */
package com.cyvirix.weibo.view;

import android.content.Intent;
import android.view.View;

import com.cyvirix.video.activity.VideoPlayerActivity;

class TopicVideoFullscreenListener implements View.OnClickListener{
	final TopicCardView owner;
	TopicVideoFullscreenListener(TopicCardView owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
    	Intent intent=VideoPlayerActivity.getLaunchIntent(owner.context,  owner.topic.getTopicVideoUrl(), owner.topic.getTopicVideoThbUrl());
    	owner.context.startActivity(intent);
	}
}
