/*
 * Updates a ChatVideoViewSend's progress text, retry button, play button and thumbnail on the
 * handler's thread, keyed by msg.what. Codes 100, 200 and 300 come from VideoSendStatusCallback,
 * and 241 to 243 come from VideoSendDownloadCallback. Code 400 starts a self-repeating poll of the
 * message's progress field.
 */
package com.cyvirix.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cs.download.DownloadTask;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class VideoSendHandler extends Handler {
	final ChatVideoViewSend sender;

	VideoSendHandler(ChatVideoViewSend sender) {
		this.sender = sender;

	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:// 进度
			int progress = msg.arg1;
			sender.progressText.setText(progress + "");
			if (sender.playButton.getVisibility() == View.VISIBLE) {
				sender.playButton.setVisibility(View.GONE);
			}
			break;
		case 200:// 成功
			sender.progressBar.setVisibility(View.GONE);
			sender.progressText.setVisibility(View.GONE);
			// Success also hides the retry button that a failure reveals.
			sender.retryButton.setVisibility(View.GONE);
			sender.showThumbnail(sender.message);
			break;
		case 241:
			// mediaHolder is created once per view and then reused as the play button's drawable.
			if(sender.mediaHolder == null)
				sender.mediaHolder = new DownloadTask(sender.getContext());
			if(sender.playButton.getDrawable() != sender.mediaHolder) {
				sender.playButton.setImageDrawable(sender.mediaHolder);
				sender.playButton.setVisibility(View.VISIBLE);
				sender.progressBar.setVisibility(View.GONE);
				sender.progressText.setVisibility(View.GONE);
			}
			sender.mediaHolder.setProgress(msg.arg1);
			break;
		case 242: //播放下载好的视频
			sender.playLocalVideo();
			break;
		case 243: //下载出错
			ToastUtils.show("视频下载失败");
			break;
		case 300:// 失败
			sender.progressBar.setVisibility(View.GONE);
			sender.progressText.setVisibility(View.GONE);
			// Failure reveals the retry button alongside the default play button.
			sender.retryButton.setVisibility(View.VISIBLE);
			sender.playButton.setImageResource(R.drawable.default_play_button);
			sender.playButton.setVisibility(View.VISIBLE);
			break;
		case 400:
			sender.progressText.setText(sender.message.progress + "");
			// Re-posts itself every 300 ms while progress is below 100, and at 100 or more sends
			// 200 to show the finished state. Example: progress 40 shows "40" and schedules
			// another check 300 ms later.
			if(sender.message.progress < 100) {
		        sender.handler.sendEmptyMessageDelayed(400, 300);
		    } else {
		    	sender.handler.sendEmptyMessage(200);
		    }
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
