/*
 * Caller kinds, APP with code 1 and WEB with code 2; a WEB caller gets its results as EventBus
 * events.
 */
package com.cyvirix.kubang.activity;

/**
 * 调用支付sdk的类型
 *
 */
public enum CallFromType {

	APP(1), WEB(2);

	private CallFromType(int value) {
		this.code = value;
	}
	int code;

	public int getValue() {
		return code;
	}
}
