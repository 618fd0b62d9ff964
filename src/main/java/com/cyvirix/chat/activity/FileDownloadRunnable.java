/*
 * Downloads url with the given parameters into the activity's localFilePath and reports through
 * callback; localFilePath is read only when the runnable runs, so its latest value is used.
 */
package com.cyvirix.chat.activity;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class FileDownloadRunnable implements Runnable {
	final ShowBigImageActivity activity;
	final HttpFileManager fileManager;
	final String url;
	final Map params;
	final CloudOperationCallback callback;
	
	FileDownloadRunnable(ShowBigImageActivity activity, HttpFileManager fileManager,
						String url, Map params, CloudOperationCallback callback) {
		this.activity = activity;
		this.fileManager = fileManager;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Results reach the callback from the file manager, not from this runnable.
		fileManager.downloadFile(url, activity.localFilePath, params, callback);
	}
}
