/*
 * Three modes, each with a string code, that decide how the card screens finish after a success.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

public enum FunType {
	BINDCARD("bind"), BINDPAY("bindPay"), PAY("pay");

	private FunType(String code) {
		this.code = code;
	}

	private String code;

}
