/*
 * Serializable holder for a group's chat id, icon and name. It has only getters, so its values
 * come from outside its own methods.
 */
package com.cyvirix.my.model;

import java.io.Serializable;

/** 群信息 */
public class GroupInfo implements Serializable {

	/**
	 * 群聊天id
	 */
	private String groupHxId;

	/**
	 * 图标
	 */
	private String icon;

	/**
	 * 名称
	 */
	private String name;

	public String getGroupHxId() {
		return groupHxId;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

}
