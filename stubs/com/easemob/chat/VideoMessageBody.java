// Local stand-in of the chat SDK: a video message body.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {

	private String localThumb;
	private String thumbnailUrl;
	private String thumbnailSecret;
	private int length;
	private long fileLength;

	public VideoMessageBody() {
	}

	public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
		super(videoFile);
		this.localThumb = localThumb;
		this.length = length;
		this.fileLength = fileLength;
	}

	public int getLength() {
		return length;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public void setLocalThumb(String localThumb) {
		this.localThumb = localThumb;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailSecret() {
		return thumbnailSecret;
	}

	public void setThumbnailSecret(String thumbnailSecret) {
		this.thumbnailSecret = thumbnailSecret;
	}

	public long getVideoFileLength() {
		return fileLength;
	}

	public void setVideoFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
}
