/*
 * Input modes for the weibo edit text, each carrying an integer code.
 */
package com.cyvirix.weibo.view;

public enum WeiboEditMode {
	/**
	 * 普通输入框
	 */
	MODE_NORMAL(1),
	/**
	 * at输入框，无群组@功能
	 */
	MODE_AT(2),
	/**
	 * at输入框，有群组@功能
	 */
	MODE_GROUPAT(3);

	private int code;

	WeiboEditMode(int code) {
		this.code = code;
	}
}
