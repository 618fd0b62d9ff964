/*
 * Gathers what a share needs: title, text, image, link, a thumbnail URL or Bitmap, platform and
 * channel. title starts empty and the other fields start null.
 */
package com.cyvirix.kubang.api;

import android.graphics.Bitmap;

public class ShareContent {
	public String title="";
	public String content;
	public String imageUrl;
	public  String shareUrl;
	public String thumbUrl;
	public String platform;
	public Bitmap thumbnail;
	public String channel;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	
	
	

}
