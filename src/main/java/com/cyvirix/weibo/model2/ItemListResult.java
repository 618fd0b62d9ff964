/*
 * Wraps a list of MentionMeBean items on top of BaseMsg.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class ItemListResult extends BaseMsg {

	private List<MentionMeBean> data;

	public List<MentionMeBean> getData() {
		// A null list is replaced by a new empty one, which is not stored.
		return data == null ? new ArrayList<MentionMeBean>() : data;
	}

	public void setData(List<MentionMeBean> data) {
		this.data = data;
	}
}
