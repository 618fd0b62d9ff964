/*
 * Click handler for a feed item's fullscreen icon: reads the video and thumbnail URLs from the
 * item's current post and starts the full-screen player activity with them.
 */
package com.cyvirix.weibo.view;

import android.content.Intent;
import android.view.View;

import com.cyvirix.video.activity.VideoPlayerActivity;

class ListVideoFullscreenListener implements View.OnClickListener{
	final WeiboItemView holder;
	ListVideoFullscreenListener(WeiboItemView holder){
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		String url=holder.weibo.getVideoData().getVideoUrl();
		String thbUrl=holder.weibo.getVideoData().getVideoThmUrl();
    	Intent intent=VideoPlayerActivity.getLaunchIntent(holder.context,  url, thbUrl);
    	holder.context.startActivity(intent);
	}
}
