/*
 * Binds friend search results to rows of frend_searchfrend_item: an avatar loaded through Glide,
 * the display name, the signature, and a click handler per row.
 */
package com.cyvirix.kubang.frends.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.AdapterViewHolder;
import com.cyvirix.kubang.adapter.LayoutListAdapter;
import com.cyvirix.kubang.frends.bean.Friend;

import java.util.List;

class FriendSearchAdapter extends LayoutListAdapter<Friend> {

	/**
	 * Kept so that row clicks can start activities from AddFrendActivity.
	 */
	final AddFrendActivity activity;

	public FriendSearchAdapter(AddFrendActivity activity, Context context, List<Friend> list, int itemResourceId) {
		super(context, list, itemResourceId);
		this.activity = activity;
	}

	@Override
	public void bindView(int position, View convertView, AdapterViewHolder holder) {
		Friend friend = getItem(position);
		Glide.with(context).load(friend.getIcon())
		.into((ImageView) holder.findView(R.id.iv));
		((TextView) holder.findView(R.id.shopname)).setText(friend.getName());
		((TextView) holder.findView(R.id.distance)).setText(friend.getSignature());
		// A new listener is set on each bind, so a recycled row always opens the friend now at
		// that position.
		convertView.setOnClickListener(new FriendItemClickListener(this, friend));
	}
}
