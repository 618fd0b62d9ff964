package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class TopicListResponse extends BaseMsg {

	private String timestamp;// 时间戳

	private List<TopicBean> data;

	public String getTimestamp() {
		return timestamp;
	}

	public List<TopicBean> getData() {
		return data == null ? new ArrayList<TopicBean>() : data;
	}
}
