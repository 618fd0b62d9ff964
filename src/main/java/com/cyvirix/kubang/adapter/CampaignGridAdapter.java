/*
 * Feeds a three-column grid of campaign cells, each one third of the screen width, with blank
 * cells added so the last row is full. getView inflates a cell once and keeps its views in an
 * ItemViewHolder stored as the view's tag. On each bind it sets the title and the click listener,
 * and loads an image through Glide with a placeholder chosen by module id. The item itself becomes
 * the cell's tag, so the shared click listener can tell which campaign was tapped.
 */
package com.cyvirix.kubang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.consume.CampaignItem;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

public class CampaignGridAdapter extends BaseAdapter {

	private List<CampaignItem> items = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private OnClickListener clickListener;

	private int itemWidth;

	public CampaignGridAdapter(Context context, List<CampaignItem> items) {
		this.items = items;
		this.context = context;
		// The context must be an Activity for this cast; with a 1080-pixel screen each cell is 360
		// pixels wide.
		itemWidth = AppUtils.getScreenWidth((Activity) context) / 3;
		this.inflater = LayoutInflater.from(context);
	}

	// Rounds the count up to full rows of three cells.
	@Override
	public int getCount() {
		// For 7 items, 7 % 3 is 1, so the count is (7 + 3) / 3 * 3 = 9, which leaves two padding
		// cells.
		return items == null ? 0 : (items.size() % 3 == 0) ? items.size()
				: (items.size() + 3) / 3 * 3;

	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.item_campaign_grid_item, null);
			holder = new ItemViewHolder(this);
			holder.itemView = convertView.findViewById(R.id.item_group_item);
			ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
			params.width = itemWidth;
			holder.itemView.setLayoutParams(params);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (position < items.size()) {
			CampaignItem item = this.items.get(position);
			holder.itemView.setOnClickListener(clickListener);
			holder.itemView.setTag(item);

			holder.titleView.setText(item.getModuleName());

			holder.imageView.setVisibility(View.VISIBLE);

			String moduleId;
			String photoUrl;
			moduleId = item.getModuleId();
			photoUrl = item.getIcon();
			// Module ids other than these three start no image load, so a recycled cell keeps the
			// image it showed before.
			if (moduleId.equals("youhuiquan")) {

				Glide.with(context).load(photoUrl).placeholder(R.drawable.item)
						.into(holder.imageView);

			} else if (moduleId.equals("fanbu")) {

				Glide.with(context).load(photoUrl).placeholder(2130838048)
						.into(holder.imageView);

			} else if (moduleId.equals("fantuan")) {

				Glide.with(context).load(photoUrl).placeholder(R.drawable.module_ping)
						.into(holder.imageView);

			}
		} else {
			// Padding cell at the end of the last row.
			holder.itemView.setOnClickListener(null);
			holder.imageView.setVisibility(View.INVISIBLE);
			holder.titleView.setText("");
		}

		return convertView;
	}

	/**
	 * The listener is read in getView, so cells bound before this call keep the earlier one until
	 * they are bound again.
	 */
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
