/*
 * Mutes a received video's player as soon as it is prepared by setting both channel volumes to 0.
 */
package com.cyvirix.chat.ui;

import android.media.MediaPlayer;

class VideoMutePreparedListener implements MediaPlayer.OnPreparedListener {

	final ChatVideoViewReceive view;
	VideoMutePreparedListener(ChatVideoViewReceive view) {
		this.view=view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 把音量调到最小
		mp.setVolume(0, 0);
	}
}
