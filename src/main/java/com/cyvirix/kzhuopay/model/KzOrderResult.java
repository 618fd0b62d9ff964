/*
 * Serializable holder for msg, code, kzOrderId and orderId.
 */
package com.cyvirix.kzhuopay.model;

import java.io.Serializable;

public class KzOrderResult implements Serializable{
	
	public String msg;
	public String code;
	public String kzOrderId;
	public String orderId;
}
