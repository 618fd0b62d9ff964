/*
 * Caches the views of one choice row plus its status code, so a recycled row is rebound without
 * findViewById.
 */
package com.cyvirix.kubang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ChoiceViewHolder {
	final ChoiceListAdapter owner;
	TextView titleView;
	ImageView checkView;
	ImageView arrowView;
	ImageView statusIcon;
	int status;

	public ChoiceViewHolder(ChoiceListAdapter adapter) {
		this.owner = adapter;
	}

}
