/*
 * Wraps a list of Moment objects and a count of new moments that is kept as a string.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class MomentListResult extends BaseMsg {

	private List<Moment> data;

	private String newMomentCount;// 最新动态数

	/**
	 * Returns -1 when newMomentCount is null or not an integer, for example "3" gives 3. The class
	 * declares no setter for this field.
	 */
	public int getNewMomentCount() {
		int count = -1;
		try {
			count = Integer.parseInt(this.newMomentCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}

	public List<Moment> getData() {
		return data == null ? new ArrayList<Moment>() : data;
	}

	public void setData(List<Moment> data) {
		this.data = data;
	}
}
