/*
 * Click handler that plays a feed item's video through the one shared VideoPlayer, then posts the
 * item's message id on the default EventBus.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.event.ValueHolder;

import de.greenrobot.event.EventBus;

class ListVideoPlayListener implements View.OnClickListener{
	final WeiboItemView holder;
	ListVideoPlayListener(WeiboItemView weiboItemView){
		this.holder=weiboItemView;
	}

	@Override
	public void onClick(View v) {
		final  String url=holder.weibo.getVideoData().getVideoUrl();
		final  String thbUrl=holder.weibo.getVideoData().getVideoThmUrl();
		LogUtils.log("video_debug", "list play click");
		// Resume only when the player is bound to this exact view set (an identity check) and to
		// the same URL; otherwise stop the old one and rebind to this item before playing.
		if(VideoPlayer.currentPlayer!=null){
			//如果是同一个列表的同一个条目
			if (holder.videoHolder==VideoPlayer.currentPlayer.views
					&&url.equals(VideoPlayer.currentPlayer.dataSource)) {
				VideoPlayer.getInstance().play();
			}else {
				VideoPlayer.currentPlayer.stop();
				VideoPlayer.getInstance().bindView(holder.videoHolder,url,thbUrl);
				VideoPlayer.getInstance().play();
			}
		}else {
			VideoPlayer.getInstance().bindView(holder.videoHolder,url,thbUrl);
			VideoPlayer.getInstance().play();				
		}
		EventBus.getDefault().post(new ValueHolder(holder.weibo.getMsgId()));
	}
}
