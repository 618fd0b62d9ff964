/*
 * Handles the download of a sent video's file and reports to the ChatVideoViewSend handler with
 * code 241 for progress, 242 when done and 243 on error. VideoSendHandler maps these to a progress
 * drawable, local playback and a failure toast. Success also marks the message SUCCESS. If the
 * stored thumbnail is missing, it saves a JPEG frame from the video and stores the new path
 * through EMChatManager.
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

class VideoSendDownloadCallback implements EMCallBack {
	final ChatVideoViewSend sender;
	VideoSendDownloadCallback(ChatVideoViewSend sender) {
		this.sender = sender;
	}
	@Override
	public void onSuccess() {
		sender.message.status = Status.SUCCESS;
		try {
			final VideoMessageBody videoBody = (VideoMessageBody) sender.message.getBody();
			String file = videoBody.getLocalThumb();
            // A thumb path that is empty, the text "null", or a missing file is treated as absent.
            if(TextUtils.isEmpty(file) || "null".equals(file) || !new File(file).exists()) {
    			String filePath = videoBody.getLocalUrl();
    			// If no frame can be taken, the thumb path is left unchanged and nothing is saved.
    			Bitmap frame = BitmapUtils.getVideoFrame(filePath, -1);
    			if(frame != null) {
    				file = filePath.substring(0, filePath.lastIndexOf("."))+ ".jpg";
    				BitmapUtils.saveBitmap(frame, file, CompressFormat.JPEG, 90);//保存视频缩略图
    				videoBody.setLocalThumb(file);
    				// Writes the changed body back through the chat manager. The bitmap is
    				// recycled only after it has been saved.
    				EMChatManager.getInstance().updateMessageBody(sender.message);
    				frame.recycle();
    			}
            }
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Playback is requested after the try block, so it follows even a failed thumbnail step.
		sender.handler.sendEmptyMessage(242);
	}
	@Override
	public void onProgress(int progress, String status) {
		LogUtils.log("videoreceive onProgress===" + progress);
		// Progress equal to the message's stored progress is not sent, which avoids redundant
		// handler messages.
		if(progress != sender.message.progress) {
			Message msg = sender.handler.obtainMessage(241);
			msg.arg1 = progress;
			sender.handler.sendMessage(msg);
		}
	}
	@Override
	public void onError(int code, String message) {
		sender.handler.sendEmptyMessage(243);
	}
}
