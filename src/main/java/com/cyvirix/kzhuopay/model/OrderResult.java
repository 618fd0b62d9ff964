/*
 * SimpleResult adding order, partner and transaction ids; code starts as "9999".
 */
package com.cyvirix.kzhuopay.model;

public class OrderResult extends SimpleResult {
	public String orderId;
	public String partnerId;
	public String transactionId;
}
