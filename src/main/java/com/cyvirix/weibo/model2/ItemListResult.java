package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class ItemListResult extends BaseMsg {

	private List<ItemEntry> data;

	/**
	 * Returns a new empty list instead of null when no data was set.
	 */
	public List<ItemEntry> getData() {
		return data == null ? new ArrayList<ItemEntry>() : data;
	}

	public void setData(List<ItemEntry> data) {
		this.data = data;
	}
}
