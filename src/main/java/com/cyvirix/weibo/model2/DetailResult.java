/*
 * Carries a single ReplyItem as data, which stays null until it is set.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

public class DetailResult extends BaseMsg {
	private ReplyItem data;

	public ReplyItem getData() {
		return data;
	}

	public void setData(ReplyItem data) {
		this.data = data;
	}
}
