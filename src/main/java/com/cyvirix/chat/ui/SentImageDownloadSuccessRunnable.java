/*
 * Runs on the view's thread after a successful transfer: stores the file path on the captured
 * message under "sendFilePath", then sends code 100 to the view's handler without setting arg1.
 */
package com.cyvirix.chat.ui;

import android.os.Message;

class SentImageDownloadSuccessRunnable implements Runnable {
    final SentImageDownloadCallback callback;

    SentImageDownloadSuccessRunnable(SentImageDownloadCallback downloadcallback) {
        callback = downloadcallback;
    }

    @Override
    public void run() {
        callback.message.setAttribute("sendFilePath", callback.filePath);
        Message message = callback.sendView.handler.obtainMessage(100);
        callback.sendView.handler.sendMessage(message);
    }
}
