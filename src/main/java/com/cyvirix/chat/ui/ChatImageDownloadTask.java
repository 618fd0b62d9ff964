/*
 * Runnable that performs one download through the cloud file manager, with the remote key, local
 * path, parameter map and callback all fixed at construction. The callback receives progress and
 * the outcome; this task only starts the call on whatever thread runs it.
 */
package com.cyvirix.chat.ui;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class ChatImageDownloadTask implements Runnable {
	final String remoteKey;
	final String localPath;
	final Map params;
	final CloudOperationCallback callback;
	final HttpFileManager fileManager;
	final ChatImageViewReceive owner;

	ChatImageDownloadTask(
			final ChatImageViewReceive chatImageViewReceive,
			final HttpFileManager manager, String key, String path, Map map,
			CloudOperationCallback callback) {
		super();
		this.owner = chatImageViewReceive;
		this.fileManager = manager;
		this.remoteKey = key;
		this.localPath = path;
		this.params = map;
		this.callback = callback;
	}

	@Override
	public void run() {
		fileManager.downloadFile(remoteKey, localPath, params, callback);
	}
}
