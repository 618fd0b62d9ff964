/*
 * Mutes both channels of a sent video's player as soon as it is prepared, so playback in the chat
 * view is silent.
 */
package com.cyvirix.chat.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class VideoSendPreparedListener implements OnPreparedListener {
	final ChatVideoViewSend sender;
	VideoSendPreparedListener(ChatVideoViewSend sender) {
		this.sender = sender;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setVolume(0f, 0f);
	}
}
