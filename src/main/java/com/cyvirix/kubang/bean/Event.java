package com.cyvirix.kubang.bean;

/** Holder of event types under their older nested names. */
public class Event {

	/** Same event as bean.extra.PayEvent. */
	public static class PayEvent extends com.cyvirix.kubang.bean.extra.PayEvent {
		public PayEvent(String code, String msg, String tradeId, String providerId, String providerName, String tableId,
				String reserveId, String barCode, String amount, String description, String payTime) {
			super(code, msg, tradeId, providerId, providerName, tableId, reserveId, barCode, amount, description, payTime);
		}
	}
}
