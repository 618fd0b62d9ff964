package com.cyvirix.kubang.bean.extra;

/** Posted on the EventBus when a payment started from a web page ends (code "000" paid, "719" paid but not yet confirmed). */
public class PayEvent {
	public String code;
	public String msg;
	public String tradeId;
	public String providerId;
	public String providerName;
	public String tableId;
	public String reserveId;
	public String barCode;
	public String amount;
	public String description;
	public String payTime;

	public PayEvent(String code, String msg, String tradeId, String providerId, String providerName, String tableId,
			String reserveId, String barCode, String amount, String description, String payTime) {
		this.code = code;
		this.msg = msg;
		this.tradeId = tradeId;
		this.providerId = providerId;
		this.providerName = providerName;
		this.tableId = tableId;
		this.reserveId = reserveId;
		this.barCode = barCode;
		this.amount = amount;
		this.description = description;
		this.payTime = payTime;
	}
}
