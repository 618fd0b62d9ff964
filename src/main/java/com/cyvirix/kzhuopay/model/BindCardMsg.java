/*
 * BaseMsg subclass carrying bankCardEnc, the contract mobile number, and order, partner and
 * transaction ids.
 */
package com.cyvirix.kzhuopay.model;

import com.cyvirix.kubang.bean.BaseMsg;

public class BindCardMsg extends BaseMsg {
	public String bankCardEnc;
	public String contractMobileNumber;
	public String orderId;
	public String partnerId;
	public String transactionId;
}
