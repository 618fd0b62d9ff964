/*
 * Starts playback for VideoPlayerActivity, either resuming the current player or rebinding the
 * shared player to this activity's views and video first.
 */
package com.cyvirix.video.activity;

import android.view.View;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.VideoPlayer;

class PlayClickListener implements View.OnClickListener {
	final VideoPlayerActivity activity;

	PlayClickListener(VideoPlayerActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		LogUtils.log("devuser", "list play click");
		if (VideoPlayer.currentPlayer != null) {
			// Plays in place only when the current player already drives this activity's view
			// holder and has this activity's video path as its data source.
			if (activity.controllerViewHolder == VideoPlayer.currentPlayer.views
					&& activity.videoPath.equals(VideoPlayer.currentPlayer.dataSource)) {
				VideoPlayer.getInstance().play();
			} else {
				// A player bound to another view or video is stopped before the shared instance is
				// rebound, and bindView must run before play.
				VideoPlayer.currentPlayer.stop();
				VideoPlayer.getInstance().bindView(activity.controllerViewHolder, activity.videoPath, activity.videoThbPath);
				VideoPlayer.getInstance().play();
			}
		} else {
			VideoPlayer.getInstance().bindView(activity.controllerViewHolder, activity.videoPath, activity.videoThbPath);
			VideoPlayer.getInstance().play();
		}
	}
}
