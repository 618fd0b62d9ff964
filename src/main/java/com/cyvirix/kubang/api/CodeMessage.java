/*
 * Pairs an int code with a message, both set in the constructor; code is public and can still be
 * reassigned later.
 */
package com.cyvirix.kubang.api;

public class CodeMessage {
	public int code;

	private String message;

	private boolean checked = false;

	public CodeMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}


}
