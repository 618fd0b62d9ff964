// Local stand-in of the chat SDK: a body that carries a file, by its local path and its remote name.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {

	String fileName;
	String localUrl;
	String remoteUrl;
	String secret;
	public boolean downloaded;
	transient EMCallBack downloadCallback;

	public FileMessageBody() {
	}

	FileMessageBody(File file) {
		if (file != null) {
			fileName = file.getName();
			localUrl = file.getPath();
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setDownloadCallback(EMCallBack callback) {
		this.downloadCallback = callback;
	}
}
