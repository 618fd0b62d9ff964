/*
 * When playback ends, it releases the owner's MediaPlayer and nulls it before calling stopPlaying,
 * so stopPlaying skips stopping a released player.
 */
package com.cyvirix.chat.ui;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VoicePlayer owner;
	VoicePlayCompletionListener(VoicePlayer owner){
		this.owner = owner;
	}
	
    public void onCompletion(MediaPlayer mp) {
    	owner.mediaPlayer.release();
    	owner.mediaPlayer = null;
		owner.stopPlaying();
    }

}
