package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

public class PublishResponse extends BaseMsg {

	private String data;// 新动态的msgId

	public String getData() {
		return data;
	}
}
