/*
 * Once the player is prepared, sets both channels to 0.6 volume and turns on looping so playback
 * repeats.
 */
package com.cyvirix.chat.activity;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayActivity activity;
    VideoPreparedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0.6f, 0.6f);
        mp.setLooping(true);
    }
}
