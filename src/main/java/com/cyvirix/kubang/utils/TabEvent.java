package com.cyvirix.kubang.utils;

/** EventBus event: switch the main screen's community tab to the page value (1 or 2). */
public class TabEvent {
	public int value;

	public TabEvent(int value) {
		this.value = value;
	}
}
