package com.cyvirix.weibo.common;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 视频播放控件：封面、播放/暂停按钮、进度条等，由VideoPlayer驱动
 */
public class VideoViews {

	public View container;
	public SurfaceView surfaceView;
	public View controlBar;
	public TextView currentTimeText;
	public TextView durationText;
	public ImageView coverImage;
	public ImageView pauseIcon;
	public ImageView playIcon;
	public ProgressBar loadingBar;
	public ImageView extraIcon;
	public SeekBar seekBar;

	/**
	 * 恢复到未播放状态：显示封面和播放入口(pauseIcon)，隐藏加载和进度
	 */
	public void resetViews() {
		if (coverImage != null) coverImage.setVisibility(View.VISIBLE);
		if (pauseIcon != null) pauseIcon.setVisibility(View.VISIBLE);
		if (playIcon != null) playIcon.setVisibility(View.GONE);
		if (loadingBar != null) loadingBar.setVisibility(View.GONE);
		if (controlBar != null) controlBar.setVisibility(View.GONE);
		if (seekBar != null) seekBar.setProgress(0);
		if (currentTimeText != null) currentTimeText.setText(VideoPlayer.formatTime(0));
	}
}
