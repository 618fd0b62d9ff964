package com.cyvirix.chat.ui;

import android.os.Message;

import com.easemob.cloud.CloudOperationCallback;

class UploadCallback implements CloudOperationCallback {
    final ChatImageViewSend sendView;
    final String filePath;

    UploadCallback(ChatImageViewSend chatimageviewsend, String s) {
        sendView = chatimageviewsend;
        filePath = s;
    }

    @Override
    public void onSuccess(String s) {
        sendView.post(new UploadSuccessRunnable(this));
    }

    @Override
    public void onError(String s) {
        sendView.handler.sendMessage(sendView.handler.obtainMessage(300));
    }

    @Override
    public void onProgress(int progress) {
        Message message = sendView.handler.obtainMessage(100);
        message.arg1 = progress;
        sendView.handler.sendMessage(message);
    }
}
