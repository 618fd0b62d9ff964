/*
 * Wraps a list of Banner objects on top of BaseMsg.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class BannerListResult extends BaseMsg {

	private List<Banner> list;

	public List<Banner> getList() {
		// A missing list yields a new empty list each call, so items added to it are not kept.
		return list == null ? new ArrayList<Banner>() : list;
	}

	public void setList(List<Banner> list) {
		this.list = list;
	}
}
