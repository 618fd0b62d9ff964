package com.cyvirix.kubang.api;

import lombok.Getter;
import lombok.Setter;

/** Reply of a top-up order (ApiRequests.placeOrder): the order and what each pay channel needs. */
@Getter
@Setter
public class ChargeResponse extends BaseResponse {
	private boolean success;
	private String orderId;
	private String cardId;
	private String totalPay;
	private String purchaseTime;
	private String outTradeNo;
	private String errorInfo;
	private ChargeAliClientReturn aliModel;
	private WeChatPayInfo weixinModel;
}
