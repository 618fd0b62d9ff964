/*
 * Describes one top-up record: the amounts, times, order number, pay method and channel, and
 * refund text, all kept as strings. Every field is public, so callers can read it directly as well
 * as through the accessors. Amounts have to be parsed before any arithmetic.
 */
package com.cyvirix.kubang.api;

public class ChargeRecordInfo {
	public  String payment ;//充值金额
	public  String balance;//充值账户余额金额
	public  String realPayment;//实际支付
	public  String purchaseTime;//入帐时间
	public  String expireTime;//过期时间
	public  String usedAmount;//已消费金额
	public  String orderNo;
	public  String payMethod;
	public  String payChannel;
	public  String refundInfo ;
	/**
	 * The no-argument constructor leaves every field null.
	 */
	public ChargeRecordInfo() {
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getRefundInfo() {
		return refundInfo;
	}

	public void setRefundInfo(String refundInfo) {
		this.refundInfo = refundInfo;
	}
	
	public String getUsedAmount() {
		return usedAmount;
	}
	public void setUsedAmount(String usedAmount) {
		this.usedAmount = usedAmount;
	}
	
	public String getPurchaseTime() {
		return purchaseTime;
	}
	
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setRealPayment(String realPayment) {
		this.realPayment = realPayment;
	}
	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	@Override
	public String toString() {
		// Only payment, balance, realPayment, purchaseTime and expireTime are printed, so
		// usedAmount, orderNo, payMethod, payChannel and refundInfo never show in a logged record.
		return "ChargeRecordInfo [payment=" + payment + 
				", balance=" + balance + 
				", realPayment=" + realPayment +
				", purchaseTime=" + purchaseTime +
				", expireTime=" + expireTime + "]";
	}

}
