/*
 * Logs the click, then pauses the shared VideoPlayer instance; VideoPlayerActivity attaches it to
 * its play icon.
 */
package com.cyvirix.video.activity;

import android.view.View;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.VideoPlayer;

class PauseClickListener implements View.OnClickListener {	
	final VideoPlayerActivity activity;
	
	PauseClickListener(VideoPlayerActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		LogUtils.log("devuser", "list pause click");
		VideoPlayer.getInstance().pause();
	}
}
