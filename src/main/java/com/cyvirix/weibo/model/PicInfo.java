/*
 * Holds one picture's id, thumbnail, original and plain URLs, size, width and height, all as
 * strings. The width and height getters return ints, and give -1 when the value is missing or not
 * a whole number.
 */
package com.cyvirix.weibo.model;

import com.cyvirix.kubang.bean.BaseMsg;

public class PicInfo extends BaseMsg {

	private String imageThbUrl;

	private String imageOrgUrl;

	private String size;

	private String wide;

	private String high;

	/**
	 * This field is public while the others are private, so it can be read or written without
	 * going through the accessors.
	 */
	public String imageId;
	
	private String imageUrl;

	public PicInfo() {
	}

	/**
	 * The id comes first here, although it is declared among the later fields. The three URL
	 * arguments are all String, so passing them in the wrong order still compiles.
	 */
	public PicInfo(String imageId, String imageThbUrl, String imageOrgUrl,
			String imageUrl, String size, String wide, String high) {
		this.imageId = imageId;
		this.imageThbUrl = imageThbUrl;
		this.imageOrgUrl = imageOrgUrl;
		this.imageUrl = imageUrl;
		this.size = size;
		this.wide = wide;
		this.high = high;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageThbUrl() {
		return imageThbUrl;
	}

	public void setImageThbUrl(String imageThbUrl) {
		this.imageThbUrl = imageThbUrl;
	}

	public String getImageOrgUrl() {
		return imageOrgUrl;
	}

	public void setImageOrgUrl(String imageOrgUrl) {
		this.imageOrgUrl = imageOrgUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns -1 when wide is null or not a whole number, after printing the stack trace. For
	 * example, "640" gives 640, while "640.5" or "" gives -1.
	 */
	public int getWide() {
		int ret = -1;
		try {
			if (wide != null) {
				ret = Integer.valueOf(wide);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Takes a String although getWide returns int, so copying a width as "" + getWide() stores
	 * "-1" when the width is missing.
	 */
	public void setWide(String wide) {
		this.wide = wide;
	}

	/**
	 * Parses high the same way as getWide, so null or non-integer text yields -1.
	 */
	public int getHigh() {
		int ret = -1;
		try {
			if (high != null) {
				ret = Integer.valueOf(high);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
