/*
 * Holds a payment reply: the status code and message, order and trade ids, Alipay, WeChat and bank
 * payment data, amounts, and share bonus details. Amounts other than shortAmt and shareBonusAmt
 * are strings, so they must be parsed before arithmetic. Each accessor reads or writes exactly one
 * field.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

/**
 * Serializing an instance needs WeChatPayInfo to be serializable as well, unless weixinModel is
 * null.
 */
public class PaymentResult implements Serializable{
	private String code;
	private String msg;
	/**
	 * upmpOrderId and weixinModel have package access, so classes in this package can reach them
	 * without the accessors.
	 */
	String upmpOrderId;
	private String tradeId;
	private String alipayClient;
	private String alipayWapUrl;
	private String consumeAmt;//消费金额
	private String retailAmt;//账单金额
	private String savedAmt;
	private int shortAmt;
	private String paperAmt ;
	private String  reserveId;

	WeChatPayInfo weixinModel;
	/**
	 * Starts false until setShareSuccess runs; the accessor pair is isShareSuccess and
	 * setShareSuccess.
	 */
	private boolean isShareSuccess;

	private int shareBonusAmt;//分享得的红包额
	private String chinaBankInfo;
	/**
	 * barCode, manalId, description and payTime are public and have no accessors, so callers read
	 * and write the fields directly.
	 */
	public  String barCode;
	public String manalId;
	public  String description; //享受优惠描述
	public  String payTime;//交易时间
	public int getShareBonusAmt() {
		return shareBonusAmt;
	}

	public void setShareBonusAmt(int shareBonusAmt) {
		this.shareBonusAmt = shareBonusAmt;
	}

	public boolean isShareSuccess() {
		return isShareSuccess;
	}

	public void setShareSuccess(boolean isShareSuccess) {
		this.isShareSuccess = isShareSuccess;
	}

	public WeChatPayInfo getWeixinModel() {
		return weixinModel;
	}

	public void setWeixinModel(WeChatPayInfo weixinModel) {
		this.weixinModel = weixinModel;
	}

	public String getChinaBankInfo() {
		return chinaBankInfo;
	}

	public void setChinaBankInfo(String chinaBankInfo) {
		this.chinaBankInfo = chinaBankInfo;
	}

	public int getShortAmt() {
		return shortAmt;
	}

	public void setShortAmt(int shortAmt) {
		this.shortAmt = shortAmt;
	}

	public String getAlipayWapUrl() {
		return alipayWapUrl;
	}

	public void setAlipayWapUrl(String alipayWapUrl) {
		this.alipayWapUrl = alipayWapUrl;
	}

	public String getAlipayClient() {
		return alipayClient;
	}

	public void setAlipayClient(String alipayClient) {
		this.alipayClient = alipayClient;
	}


	/**
	 * Despite the parameter name msg, this writes the code field and leaves msg unchanged.
	 */
	public void setCode(String msg) {
		this.code = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Writes code exactly as setCode does, so calling either one replaces the current code.
	 */
	public void paymentReturn(String msg) {
		this.code = msg;
	}
	public String getConsumeAmt() {
		return consumeAmt;
	}

	public void setConsumeAmt(String consumeAmt) {
		this.consumeAmt = consumeAmt;
	}

	public String getRetailAmt() {
		return retailAmt;
	}

	public void setRetailAmt(String retailAmt) {
		this.retailAmt = retailAmt;
	}

	public String getSavedAmt() {
		return savedAmt;
	}

	public void setSavedAmt(String savedAmt) {
		this.savedAmt = savedAmt;
	}

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public String getUpmpOrderId() {
		return upmpOrderId;
	}

	public void setUpmpOrderId(String upmpOrderId) {
		this.upmpOrderId = upmpOrderId;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getPaperAmt() {
		return paperAmt;
	}

	public void setPaperAmt(String paperAmt) {
		this.paperAmt = paperAmt;
	}
	
}
