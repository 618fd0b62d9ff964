package com.cyvirix.kubang.api;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Parameters of a WeChat pay request as the server hands them out. */
@Getter
@Setter
public class WeChatPayInfo implements Serializable {
	private String appid;
	private String appKey;
	private String noncestr;
	private String packageValue;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;
}
