/*
 * SimpleResult adding PayOrderInfo details plus order, partner and transaction ids.
 */
package com.cyvirix.kzhuopay.model;

public class OrderDataResult extends SimpleResult {
	public PayOrderInfo data;
	public String orderId;
	public String partnerId;
	public String transactionId;
}
