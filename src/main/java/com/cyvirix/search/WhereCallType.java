/*
 * Maps the two list sources to the ints 1 and 2 that the screens switch on.
 */
package com.cyvirix.search;

/**
 * 桌友列表的来源：消费过或正在筹饭。
 */
public enum WhereCallType {
	XIAO_FEI(1),
	CHI_FAN(2);
	private int value;

	WhereCallType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
