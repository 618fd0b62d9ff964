/*
 * Pay mode codes: USUALLY_PAY is 3, and FAST_PAY, marked deprecated, is 4.
 */
package com.cyvirix.kubang.activity;

public enum PayModeType {

	USUALLY_PAY(3), @Deprecated FAST_PAY(4);

	private PayModeType(int value) {
		this.value = value;
	}

	int value;

	public int getValue() {
		return value;
	}
}
