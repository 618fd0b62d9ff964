/*
 * SurfaceView that owns a MediaPlayer tied to its surface lifecycle. surfaceCreated prepares a new
 * player for the current path and starts it, and surfaceDestroyed releases it. setVideoPath
 * rebuilds the player only if one exists; otherwise the path waits for the next surface creation.
 * The completion listener and volume are stored and applied when a player is prepared, so the
 * listener must be set before the surface appears.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvirix.kubang.utils.LogUtils;

public class VideoPlayView extends SurfaceView implements SurfaceHolder.Callback {
    
    private MediaPlayer mPlayer;
    
    private SurfaceHolder mSurfaceHolder;
    
    private String mVideoPath;
    
    private MediaPlayer.OnCompletionListener mCpationListener;
    
    /**
     * A negative value means "not set", and the player keeps its default volume.
     */
    private float mPlayVolume = -1;

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurfaceHolder();
    }
    
    private void initSurfaceHolder() {
        mSurfaceHolder = getHolder();
        // PUSH_BUFFERS is needed on older Android versions for MediaPlayer to draw on this
        // surface; newer versions ignore it.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
    }
    
    /**
     * When no player exists yet, the new path is only stored and is used when the surface is
     * created.
     */
    public void setVideoPath(String videoPath) {
        try {
            this.mVideoPath = videoPath;
            if(mPlayer != null) {
                releasePlayer();
                preparePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setPlayVolume(float volume) {
        mPlayVolume = volume;
        // Applied at once only to a live player; otherwise preparePlayer applies it later.
        if (mPlayer != null && mPlayVolume >= 0) {
            mPlayer.setVolume(mPlayVolume, mPlayVolume);
        }
    }
    
    /**
     * prepare() is synchronous and blocks the calling thread until the source is ready; from
     * surfaceCreated that is the UI thread. Any failure is only logged.
     */
    private void preparePlayer() {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mVideoPath);
            mPlayer.setDisplay(mSurfaceHolder);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (mPlayVolume >= 0) {
                mPlayer.setVolume(mPlayVolume, mPlayVolume);
            }
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.setOnCompletionListener(mCpationListener);
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void releasePlayer() {
        try {
            if(mPlayer != null) {
                // reset then release frees the native player; nulling the field makes start() a
                // no-op and getMediaPlayer return null.
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.mCpationListener = listener;
    }
    
    /**
     * 开始播放
     */
    public void start() {
        // Does nothing when there is no player or it is already playing.
        if(mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }
    
    /**
     * Returns null before the surface exists or after it is destroyed.
     */
    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            LogUtils.log("surfaceCreated");
            this.mSurfaceHolder = holder;
            preparePlayer();
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log("surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.log("surfaceDestroyed");
        // The player cannot outlive its display surface, so it is released here and rebuilt on the
        // next surfaceCreated.
        releasePlayer();
    }
}
