/*
 * Two page kinds, INFO and CHAT, each carrying the integer code 0 or 1.
 */
package com.cyvirix.contact.activity;

public enum FriendPageType {
	INFO(0), CHAT(1);

	private int code;

	FriendPageType(int value) {
		this.code = value;
	}
}
