/*
 * Wraps a string tag in a typed value that toString returns unchanged; the constants are
 * predefined tags, and of() creates others.
 */
package com.cyvirix.kubang.share2;

public class ActionTag {
	public static final ActionTag lottery = ActionTag.of("choufan");
	public static final ActionTag exchange = ActionTag.of("exchange");
	public static final ActionTag consumeHistory = ActionTag.of("consumeLishi");
	public static final ActionTag myInfo = ActionTag.of("myInfo");
	public static final ActionTag assist = ActionTag.of("zhuli");
	//发布抽签
	public static final ActionTag publishLottery = ActionTag.of("fabuchouqian");
	/**
	 * Each of() call creates a new instance and equals is not overridden, so
	 * ActionTag.of("exchange") is not equal to exchange.
	 */
	private String value;
	
	private ActionTag(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	public static ActionTag of(String string) {
		return new ActionTag(string);
	}
}
