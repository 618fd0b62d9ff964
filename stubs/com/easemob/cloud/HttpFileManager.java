// Local stand-in of the chat SDK: file transfer without network; "remote" files are local paths.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class HttpFileManager {

	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	/**
	 * Copies the file named by remoteUrl (a path or file: URL, relative ones under the storage
	 * folder) to localPath. Anything else would need the network and is reported as an error.
	 */
	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
			CloudOperationCallback callback) {
		File source = null;
		if (remoteUrl != null && remoteUrl.length() > 0 && !remoteUrl.contains("://")) {
			source = new File(remoteUrl);
			if (!source.isAbsolute() && storageUrl != null) {
				source = new File(storageUrl, remoteUrl);
			}
		} else if (remoteUrl != null && remoteUrl.startsWith("file://")) {
			source = new File(remoteUrl.substring("file://".length()));
		}
		if (source == null || !source.isFile() || localPath == null) {
			if (callback != null) {
				callback.onError("file not available without network: " + remoteUrl);
			}
			return;
		}
		File target = new File(localPath);
		try {
			if (!source.getCanonicalPath().equals(target.getCanonicalPath())) {
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} catch (IOException e) {
			if (callback != null) {
				callback.onError(e.getMessage());
			}
			return;
		}
		if (callback != null) {
			callback.onProgress(100);
			callback.onSuccess(localPath);
		}
	}
}
