package com.cyvirix.chat.ui;

import android.os.Message;

class UploadSuccessRunnable implements Runnable {
    final UploadCallback callback;

    UploadSuccessRunnable(UploadCallback uploadcallback) {
        callback = uploadcallback;
    }

    @Override
    public void run() {
        callback.sendView.message.setAttribute("sendFilePath", callback.filePath);
        Message message = callback.sendView.handler.obtainMessage(100);
        callback.sendView.handler.sendMessage(message);
    }
}
