/*
 * SimpleResult adding orderId and kzOrderId; code starts as "9999" until set.
 */
package com.cyvirix.kzhuopay.model;

public class PayResult extends SimpleResult {
	public String orderId;
	public String kzOrderId;
}
