/*
 * Wraps a single HttpFileManager.downloadFile call with fixed arguments so it can be handed to a
 * thread or executor; progress and outcome are reported through the given CloudOperationCallback.
 */
package com.cyvirix.chat.ui;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class DownloadFileRunnable implements Runnable {
    final HttpFileManager fileManager;
    final String fileId;
    final String savePath;
    final Map params;
    final CloudOperationCallback callback;
    final ChatImageViewSend sendView;

    DownloadFileRunnable(ChatImageViewSend chatimageviewsend, HttpFileManager httpfilemanager,
            String fileId, String savePath, Map map, CloudOperationCallback cloudoperationcallback) {
        sendView = chatimageviewsend;
        fileManager = httpfilemanager;
        this.fileId = fileId;
        this.savePath = savePath;
        params = map;
        callback = cloudoperationcallback;
    }

    @Override
    public void run() {
        fileManager.downloadFile(fileId, savePath, params, callback);
    }
}
