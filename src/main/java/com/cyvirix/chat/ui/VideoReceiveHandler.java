/*
 * Applies transfer events to a ChatVideoViewReceive on the handler's thread, keyed by msg.what.
 * Codes 100, 200 and 300 come from VideoReceiveStatusCallback, and 241 to 243 come from
 * VideoReceiveDownloadCallback.
 */
package com.cyvirix.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cs.download.DownloadTask;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class VideoReceiveHandler extends Handler {
	final ChatVideoViewReceive receiver;

	VideoReceiveHandler(ChatVideoViewReceive receiver) {
		this.receiver = receiver;

	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:// 进度
			int progress = msg.arg1;
			receiver.progressText.setText(progress + "");
			// Hides the play button while numeric progress is shown.
			if (receiver.playButton.getVisibility() == View.VISIBLE) {
				receiver.playButton.setVisibility(View.GONE);
			}
			break;
		case 200:// 成功
			receiver.progressBar.setVisibility(View.GONE);
			receiver.progressText.setVisibility(View.GONE);
			receiver.showThumbnail(receiver.message);
			break;
		case 241:
			// The DownloadTask is created once and then reused as the play button's drawable
			// across progress messages.
			if(receiver.loadTask == null)
				receiver.loadTask = new DownloadTask(receiver.getContext());
			// The identity check swaps in the drawable and hides the numeric progress only on the
			// first 241, so later messages just update the drawn progress.
			if(receiver.playButton.getDrawable() != receiver.loadTask) {
				receiver.playButton.setImageDrawable(receiver.loadTask);
				receiver.playButton.setVisibility(View.VISIBLE);
				receiver.progressBar.setVisibility(View.GONE);
				receiver.progressText.setVisibility(View.GONE);
			}
			receiver.loadTask.setProgress(msg.arg1);
			break;
		case 242: //播放下载好的视频
			receiver.playVideo();
			break;
		case 243: //下载出错
			ToastUtils.show("视频下载失败");
			break;
		case 300:// 失败
			receiver.progressBar.setVisibility(View.GONE);
			receiver.progressText.setVisibility(View.GONE);
			// On failure the thumbnail is replaced by the failed-image drawable and the default
			// play button is restored.
			receiver.thumbView.setImageResource(R.drawable.default_iamge_failed);
			receiver.playButton.setImageResource(R.drawable.default_play_button);
			receiver.playButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// The base Handler implementation runs after every case, including unknown codes.
		super.handleMessage(msg);
	}
}
