/*
 * Binds each new fan to a frend_attention_me_item row. It shows the avatar through Glide, the
 * display name, the constellation in the sign view and the age as text. Each row also gets a click
 * handler that opens that fan's home page.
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

class NewFunsAdapter extends LayoutListAdapter<Friend> {

	final NewAttentionMeActivity activity;

	public NewFunsAdapter(NewAttentionMeActivity activity, Context context,
			List<Friend> list, int itemResourceId) {
		super(context, list, itemResourceId);
		this.activity = activity;
	}

	@Override
	public void bindView(int position, View convertView,
			AdapterViewHolder holder) {
		Friend friend = getItem(position);
		Glide.with(activity).load(friend.getIcon())
				.into((ImageView) holder.findView(R.id.goIcon));
		((TextView) holder.findView(R.id.goFrendName)).setText(friend.getName());
		((TextView) holder.findView(R.id.sign)).setText(friend
				.getConstellation());
		((TextView) holder.findView(R.id.age)).setText(friend.getAge() + "");
		// The age view is disabled for gender 女 and enabled otherwise; both branches are set
		// because rows are recycled.
		if ("女".equals(getItem(position).getGender())) {
			holder.findView(R.id.age).setEnabled(false);
		} else {
			holder.findView(R.id.age).setEnabled(true);
		}
		convertView.setOnClickListener(new NewFunsItemClickListener(this,friend));
	}

}
