// Local stand-in of the chat SDK: an image message body.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	private String thumbnailUrl;
	private String thumbnailSecret;
	private boolean sendOriginalImage;

	public ImageMessageBody() {
	}

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setThumbnailSecret(String thumbnailSecret) {
		this.thumbnailSecret = thumbnailSecret;
	}

	public void setSendOriginalImage(boolean sendOriginalImage) {
		this.sendOriginalImage = sendOriginalImage;
	}
}
