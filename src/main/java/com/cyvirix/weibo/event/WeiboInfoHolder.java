package com.cyvirix.weibo.event;

import com.cyvirix.weibo.model2.Moment;

/**
 * EventBus event carrying a moment whose counts changed elsewhere.
 */
public class WeiboInfoHolder {

	private Moment info;

	public WeiboInfoHolder(Moment info) {
		this.info = info;
	}

	public Moment getInfo() {
		return info;
	}
}
