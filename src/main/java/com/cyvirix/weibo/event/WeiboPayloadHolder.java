package com.cyvirix.weibo.event;

import com.cyvirix.weibo.model2.Moment;

/**
 * EventBus event carrying a newly published moment.
 */
public class WeiboPayloadHolder {

	private Moment item;

	public WeiboPayloadHolder(Moment item) {
		this.item = item;
	}

	public Moment getItem() {
		return item;
	}
}
