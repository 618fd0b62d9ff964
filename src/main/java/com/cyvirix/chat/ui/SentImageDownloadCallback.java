/*
 * Reports a cloud transfer for a ChatImageViewSend back to that view: success posts a runnable to
 * the view, failure sends message code 300 to the view's handler, and progress sends code 100
 * carrying the progress value in arg1.
 */
package com.cyvirix.chat.ui;

import android.os.Message;

import com.easemob.chat.EMMessage;
import com.easemob.cloud.CloudOperationCallback;

class SentImageDownloadCallback implements CloudOperationCallback {
    final ChatImageViewSend sendView;
    final String filePath;
    final EMMessage message;

    SentImageDownloadCallback(ChatImageViewSend chatimageviewsend, String filePath) {
        sendView = chatimageviewsend;
        this.filePath = filePath;
        // The message reference is captured now, so the success path tags this message even if the
        // view's message field changes later.
        this.message = chatimageviewsend.message;
    }

    @Override
    public void onSuccess(String result) {
        sendView.post(new SentImageDownloadSuccessRunnable(this));
    }

    @Override
    public void onError(String error) {
        sendView.handler.sendMessage(sendView.handler.obtainMessage(300));
    }

    @Override
    public void onProgress(int progress) {
        Message message = sendView.handler.obtainMessage(100);
        message.arg1 = progress;
        sendView.handler.sendMessage(message);
    }
}
