package com.cyvirix.weibo.common;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

/**
 * 全局唯一的视频播放器：同一时间只有一个currentPlayer，绑定到一组VideoViews上
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {

	public static VideoPlayer currentPlayer;

	public VideoViews views;
	public String dataSource;
	String thumbSource;
	MediaPlayer mediaPlayer;
	boolean prepared;
	boolean playWhenPrepared;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
				handler.postDelayed(this, 500);
			}
		}
	};

	public static VideoPlayer getInstance() {
		if (currentPlayer == null) {
			currentPlayer = new VideoPlayer();
		}
		return currentPlayer;
	}

	public static void stopCurrent() {
		if (currentPlayer != null) {
			currentPlayer.stop();
		}
	}

	/**
	 * 毫秒 -> mm:ss
	 */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public VideoPlayer bindView(VideoViews views, String dataSource, String thumbSource) {
		this.views = views;
		this.dataSource = dataSource;
		this.thumbSource = thumbSource;
		if (views.seekBar != null) views.seekBar.setOnSeekBarChangeListener(this);
		return this;
	}

	public void play() {
		if (views == null || dataSource == null) return;
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			showPlaying();
			handler.post(progressTask);
			return;
		}
		playWhenPrepared = true;
		if (mediaPlayer != null) return;
		views.pauseIcon.setVisibility(View.GONE);
		views.loadingBar.setVisibility(View.VISIBLE);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(dataSource);
			if (views.surfaceView != null) {
				SurfaceHolder holder = views.surfaceView.getHolder();
				if (holder.getSurface() != null && holder.getSurface().isValid()) mediaPlayer.setDisplay(holder);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		handler.removeCallbacks(progressTask);
		if (views != null) {
			views.playIcon.setVisibility(View.GONE);
			views.pauseIcon.setVisibility(View.VISIBLE);
			views.loadingBar.setVisibility(View.GONE);
		}
	}

	public void stop() {
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer = null;
		}
		prepared = false;
		playWhenPrepared = false;
		if (views != null) views.resetViews();
		if (currentPlayer == this) currentPlayer = null;
	}

	void showPlaying() {
		views.coverImage.setVisibility(View.INVISIBLE);
		views.loadingBar.setVisibility(View.GONE);
		views.pauseIcon.setVisibility(View.GONE);
		views.playIcon.setVisibility(View.VISIBLE);
		if (views.controlBar != null) views.controlBar.setVisibility(View.VISIBLE);
	}

	void updateProgress() {
		if (mediaPlayer == null || !prepared || views == null) return;
		int position = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();
		if (views.currentTimeText != null) views.currentTimeText.setText(formatTime(position));
		if (views.durationText != null) views.durationText.setText(formatTime(duration));
		if (views.seekBar != null && duration > 0) {
			views.seekBar.setMax(duration);
			views.seekBar.setProgress(position);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		updateProgress();
		if (playWhenPrepared) play();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
