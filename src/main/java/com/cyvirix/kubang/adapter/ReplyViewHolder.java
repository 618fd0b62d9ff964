/*
 * Looks up the three text views of a reply_item row once, when the row is inflated, so
 * ReplyAdapter can rebind recycled rows without searching the layout again.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;

class ReplyViewHolder {
	public TextView firstView;
	public TextView secondView;
	public TextView thirdView;
	final ReplyAdapter owner;
	
	public ReplyViewHolder(final ReplyAdapter owner, View convertView) {
		this.owner = owner;
		firstView = (TextView) convertView.findViewById(R.id.tv_first);
		secondView = (TextView) convertView.findViewById(R.id.tv_second);
        thirdView = (TextView) convertView.findViewById(R.id.tv_third);
	}
}
