package com.cyvirix.weibo.event;

import com.cyvirix.chat.model.ContactInfo;

import java.util.ArrayList;

/**
 * EventBus event: contacts picked for @-mentions, for the page of tabType.
 */
public class TabPage {

	public TabType tabType;
	public ArrayList<ContactInfo> items;

	public TabPage(TabType tabType, ArrayList<ContactInfo> items) {
		this.tabType = tabType;
		this.items = items;
	}
}
