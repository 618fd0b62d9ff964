/*
 * When playback of a sent video ends, rewinds the player to zero and restores the default play
 * button, leaving the view ready to play again.
 */
package com.cyvirix.chat.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

import com.cyvirix.kubang.R;

class VideoSendCompletionListener implements OnCompletionListener {
	final ChatVideoViewSend sender;
	VideoSendCompletionListener(ChatVideoViewSend sender) {
		this.sender = sender;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		sender.playButton.setImageResource(R.drawable.default_play_button);
		sender.playButton.setVisibility(View.VISIBLE);
	}
}
