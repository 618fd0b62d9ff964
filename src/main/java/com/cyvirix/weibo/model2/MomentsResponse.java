package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class MomentsResponse extends BaseMsg {

	private String timestamp;// 时间戳

	private List<Moment> data;

	public String getTimestamp() {
		return timestamp;
	}

	public List<Moment> getData() {
		return data == null ? new ArrayList<Moment>() : data;
	}
}
