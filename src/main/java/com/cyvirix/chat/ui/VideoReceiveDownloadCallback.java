/*
 * Tracks the download of a received video and reports to the view's handler with code 241 for
 * progress, 242 on success and 243 on error. VideoReceiveHandler turns these into a progress
 * drawable, playback and a toast. On success the callback also makes sure a local thumbnail
 * exists, taking a frame from the downloaded file when the stored thumb path is missing.
 */
package com.cyvirix.chat.ui;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VideoMessageBody;
import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.LogUtils;

import java.io.File;

class VideoReceiveDownloadCallback implements EMCallBack {
	final ChatVideoViewReceive receiver;
	VideoReceiveDownloadCallback(ChatVideoViewReceive receiver) {
		this.receiver = receiver;
	}
	@Override
	public void onSuccess() {
		// The status is set before the thumbnail work, so the message counts as succeeded even if
		// that work throws.
		receiver.message.status = Status.SUCCESS;
		try {
			final VideoMessageBody videoBody = (VideoMessageBody) receiver.message.getBody();
			String file = videoBody.getLocalThumb();
            // The thumb is regenerated when its path is empty, the literal text "null", or names a
            // file that does not exist.
            if(TextUtils.isEmpty(file) || "null".equals(file) || !new File(file).exists()) {
    			String filePath = videoBody.getLocalUrl();
    			Bitmap frame = BitmapUtils.getVideoFrame(filePath, -1);
    			if(frame != null) {
    				// The thumb sits beside the video with a .jpg extension, e.g.
    				// /sdcard/a/clip.mp4 gives /sdcard/a/clip.jpg. A path with no dot makes
    				// lastIndexOf return -1 and substring throw, and the catch absorbs that.
    				file = filePath.substring(0, filePath.lastIndexOf(".")) + ".jpg";
    				BitmapUtils.saveBitmap(frame, file, CompressFormat.JPEG, 90);//保存视频缩略图
    				videoBody.setLocalThumb(file);
    				EMChatManager.getInstance().updateMessageBody(receiver.message);
    				frame.recycle();
    			}
            }
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Sent even when thumbnail generation fails, so playback is requested regardless.
		receiver.handler.sendEmptyMessage(242);
	}
	@Override
	public void onProgress(int progress, String status) {
		LogUtils.log("videoreceive onProgress===" + progress);
		// Skips a value equal to the message's stored progress field. Nothing in this callback
		// updates that field.
		if(progress != receiver.message.progress) {
			Message msg = receiver.handler.obtainMessage(241);
			msg.arg1 = progress;
			receiver.handler.sendMessage(msg);
		}
	}
	@Override
	public void onError(int code, String message) {
		receiver.handler.sendEmptyMessage(243);
	}
}
