/*
 * Holds the return code, wap URL and client payment info from an Alipay client payment request.
 */
package com.cyvirix.kubang.api;

public class ChargeAliClientReturn {//ALI客户端支付信息
	String code ; //返回码
	String alipayWapUrl;//http地址信息
	String alipayClientInfo ; //客户端支付返回信息
	@Override
	public String toString() {
		return "ChargeAliClientModelReturn [code=" + code +
				", alipayWapUrl=" + alipayWapUrl +
				", alipayClientInfo=" + alipayClientInfo + "]";
	}
	
	public void setAlipayWapUrl(String alipayWapUrl) {
		this.alipayWapUrl = alipayWapUrl;
	}

	public String getAlipayClientInfo() {
		return alipayClientInfo;
	}
	public void setAlipayClientInfo(String alipayClientInfo) {
		this.alipayClientInfo = alipayClientInfo;
	}

	
}
