/*
 * Adapter showing reward givers' avatars for a feed item, capped at maxCount; each avatar opens
 * the rewarder's personal page through the owning item view.
 */
package com.cyvirix.weibo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.weibo.model2.RewarderInfo;

import java.util.List;

public class RewarderAvatarAdapter extends BaseAdapter{
	final WeiboItemView holder;
	private List<RewarderInfo> rewarders;
	private int maxCount;
	
	/**
	 * Swaps the list without notifying, so callers must refresh the adapter themselves.
	 */
	public void setRewarders(List<RewarderInfo> rewarders) {
		this.rewarders = rewarders;
	}

	public RewarderAvatarAdapter(WeiboItemView holder,List rewarders, int maxCount) {
		super();
		this.holder=holder;
		this.rewarders = rewarders;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		// Caps the row: 12 rewarders with a maxCount of 8 shows 8 avatars.
		return Math.min(rewarders.size(), maxCount);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses recycled cells; the listener is replaced on each call so a reused cell opens its
		// current rewarder.
		if(null==convertView){
			convertView=View.inflate(holder.context, R.layout.item_small_user_avater, null);
		}
		CircleImageView userIcon=(CircleImageView)convertView.findViewById(R.id.user_icon);
		RewarderInfo rewarder=this.rewarders.get(position);
		ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(rewarder.getRewarderIcon(),100,100,80), userIcon, R.drawable.default_avatar);
		userIcon.setOnClickListener(new RewarderClickListener(this, rewarder));
		return convertView;
	}
}
