/*
 * When playback of a received video ends, rewinds the player to the start and shows the default
 * play button again, so the next play begins from zero.
 */
package com.cyvirix.chat.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

import com.cyvirix.kubang.R;

class VideoReceiveCompletionListener implements OnCompletionListener {
	final ChatVideoViewReceive receiver;
	VideoReceiveCompletionListener(ChatVideoViewReceive receiver) {
		this.receiver = receiver;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		receiver.playButton.setImageResource(R.drawable.default_play_button);
		receiver.playButton.setVisibility(View.VISIBLE);
	}
}
