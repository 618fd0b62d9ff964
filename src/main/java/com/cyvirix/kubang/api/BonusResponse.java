/*
 * Pairs a success flag, a code and a detail text with the BonusInfo they describe; the fields have
 * package access, so classes in this package can also set them directly.
 */
package com.cyvirix.kubang.api;

public class BonusResponse {

	boolean success;
	String code;
	String detail;

	BonusInfo bonusInfo;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public BonusInfo getBonusInfo() {
		return bonusInfo;
	}

	public void setBonusInfo(BonusInfo bonusInfo) {
		this.bonusInfo = bonusInfo;
	}
}
