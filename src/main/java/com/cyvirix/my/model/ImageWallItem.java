/*
 * Serializable entry of an image wall holding the image id, the original and thumbnail URLs, a
 * category, the local file used when the image was added, and a set-as-icon flag. Each field has a
 * plain getter and setter, and unset fields stay null or false.
 */
package com.cyvirix.my.model;

import java.io.Serializable;

public class ImageWallItem implements Serializable {

	/** 图片的唯一ID */
	private String imageId;

	/** 原文件，通过此url访问原图片 */
	private String imageOrgUrl;

	/** 缩略图，通过此url访问缩略图 */
	private String imageThbUrl;

	/** 图片分类 */
	private String category;

	/** 添加图片时，图片的本地路径 */
	private String localFile;
	
	
	/** 是否被设置为头像了 */
	private boolean beSetIcon;
	


	public boolean isBeSetIcon() {
		return beSetIcon;
	}

	public void setBeSetIcon(boolean beSetIcon) {
		this.beSetIcon = beSetIcon;
	}

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImageOrgUrl(String imageOrgUrl) {
		this.imageOrgUrl = imageOrgUrl;
	}

	public void setImageThbUrl(String imageThbUrl) {
		this.imageThbUrl = imageThbUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImageOrgUrl() {
		return imageOrgUrl;
	}

	public String getImageThbUrl() {
		return imageThbUrl;
	}

	public String getCategory() {
		return category;
	}

}
