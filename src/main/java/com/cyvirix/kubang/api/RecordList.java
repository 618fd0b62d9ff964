/*
 * Holds the list of RecordEntry items; it stays null until setItems stores a list.
 */
package com.cyvirix.kubang.api;

import java.util.ArrayList;

public class RecordList {
	
	private ArrayList<RecordEntry> items;

	public ArrayList<RecordEntry> getItems() {
		return items;
	}

	public void setItems(ArrayList<RecordEntry> items) {
		this.items = items;
	}
}
