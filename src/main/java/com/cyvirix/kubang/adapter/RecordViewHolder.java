/*
 * Caches the five text views of one recharge record row for RecordListAdapter's view recycling.
 */
package com.cyvirix.kubang.adapter;

import android.widget.TextView;

public class RecordViewHolder {
	final RecordListAdapter owner;
	TextView dateView;
	TextView amountView;
	TextView noteView;
	TextView nameView;
	TextView codeView;

	public RecordViewHolder(RecordListAdapter adapter) {
		this.owner = adapter;
	}
}
