/*
 * Serializable holder for one moment's id, content and publish time.
 */
package com.cyvirix.my.model;

import java.io.Serializable;

/** 动态 */
public class MomentInfo implements Serializable {

	/**
	 * 动态id
	 */
	private String momentId;

	/**
	 * 发表内容
	 */
	private String content;

	/**
	 * 发表时间
	 */
	private String pubTimes;

	public String getMomentId() {
		return momentId;
	}

	/**
	 * Returns "" for missing content so callers can display or measure it without a null check.
	 */
	public String getContent() {
		return content == null ? "" : content;
	}

	public String getPubTimes() {
		return pubTimes;
	}

}
