/*
 * Holds a video's URL, thumbnail URL, size, width, height and play length, all as strings. The URL
 * and size getters turn null into "", and the dimension getters parse to int with -1 on failure.
 */
package com.cyvirix.weibo.model2;

import java.io.Serializable;

public class VideoData implements Serializable {
	private String videoUrl;
	private String videoThmUrl;
	private String size;
	private String wide;
	private String high;

	// 播放时长
	private String length;

	/**
	 * An empty instance is what Moment.getVideoData returns when no video is set.
	 */
	public VideoData() {
	}

	public VideoData(String videoUrl, String videoThmUrl, String size, String wide, String high, String length) {
		this.videoUrl = videoUrl;
		this.videoThmUrl = videoThmUrl;
		this.size = size;
		this.wide = wide;
		this.high = high;
		this.length = length;
	}

	/**
	 * Null becomes "", so an unset video reads as an empty URL.
	 */
	public String getVideoUrl() {
		return videoUrl == null ? "" : videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoThmUrl() {
		return videoThmUrl == null ? "" : videoThmUrl;
	}

	public void setVideoThmUrl(String videoThmUrl) {
		this.videoThmUrl = videoThmUrl;
	}

	public String getSize() {
		return size == null ? "" : size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns -1 when wide is null or not an integer, for example "1080" gives 1080 while "" gives
	 * -1.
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

	public void setWide(String wide) {
		this.wide = wide;
	}

	/**
	 * Parses high like getWide, giving -1 for null or non-integer text.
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

	/**
	 * Unlike the URL and size getters, this returns null when length is unset.
	 */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
}
