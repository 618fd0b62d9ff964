package com.cyvirix.kubang.api;

import java.io.Serializable;

/** Shop page data as ApiRequests.getShopDetail fills it. */
public class ShopDetail implements Serializable {
	public String code;
	public String msg;
	public String providerId;
	public String providerName;
	public String providerAddress;
	public String providerPhone;
	public String providerUrl;
	public String announcement;
	public String introduction;
	public String consumeNotice;
	public String bonusDesc;
	public String bonusText;
	public String discountText;
	public String campaignId;
	public int praise;
	public int badReview;
	public String xpos;
	public String ypos;
	public boolean attend;
	public String providerUserId;
	public String hxUserId;
}
