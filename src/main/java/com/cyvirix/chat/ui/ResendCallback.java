/*
 * Listens for the result of resending a video and posts a runnable through the ChatVideoViewSend:
 * ResendErrorRunnable on error, VideoResendSuccessRunnable on success. Progress reports are
 * ignored.
 */
package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;

class ResendCallback implements EMCallBack {
	final ChatVideoViewSend sender;
	ResendCallback(ChatVideoViewSend sender) {
		this.sender = sender;
	}
	@Override
	public void onError(int code, String error) {
		sender.post( new ResendErrorRunnable(this) );
	}
	@Override
	public void onProgress(int progress, String status) {
	}
	@Override
	public void onSuccess() {
		sender.post( new VideoResendSuccessRunnable(this) );
	}
}
