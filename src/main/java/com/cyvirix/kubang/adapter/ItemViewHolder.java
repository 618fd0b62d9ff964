/*
 * Holds the item view, title and image of one CampaignGridAdapter cell, along with the adapter
 * that owns it.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final CampaignGridAdapter adapter;
	View itemView;
	TextView titleView;
	ImageView imageView;

	ItemViewHolder(CampaignGridAdapter adapter) {
		this.adapter = adapter;
	}
}
