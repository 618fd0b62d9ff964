package com.cyvirix.weibo.event;

/**
 * EventBus event carrying one string value (a message id).
 */
public class ValueHolder {

	public String value;

	public ValueHolder(String value) {
		this.value = value;
	}
}
