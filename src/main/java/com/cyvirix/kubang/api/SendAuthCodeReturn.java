/*
 * Holds the reply to a send-auth-code request: a code, the mobile status, the send status and a
 * public message.
 */
package com.cyvirix.kubang.api;

public class SendAuthCodeReturn {
	private String code;
	private String mobileStatus; // 手机号状态
	private String sendStatus; // 发送状态
	public String message;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMobileStatus() {
		return mobileStatus;
	}
	public void setMobileStatus(String mobileStatus) {
		this.mobileStatus = mobileStatus;
	}
	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}
	/**
	 * Labelled SendAuthCodeRegOrLoginReturn and leaves out message; sendStatus, which has no
	 * getter, is read only here.
	 */
	@Override
	public String toString() {
		return "SendAuthCodeRegOrLoginReturn [code=" + code
				+ ", mobileStatus=" + mobileStatus + ", sendStatus="
				+ sendStatus + "]";
	}
}
