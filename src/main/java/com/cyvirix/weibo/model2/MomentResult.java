/*
 * Carries one Moment as data, which is null until set.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

public class MomentResult extends BaseMsg {
	private Moment data;

	public Moment getData() {
		return data;
	}

	public void setData(Moment data) {
		this.data = data;
	}
}
