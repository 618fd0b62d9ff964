package com.cyvirix.kubang.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.GenericListAdapter;
import com.cyvirix.kubang.net.response.UseLogItem;

import java.util.List;

/**
 * 饭团使用记录列表
 */
class FanTuanItemAdapter extends GenericListAdapter<UseLogItem> {

	private final Context context;
	private final int layoutId;

	FanTuanItemAdapter(Context context, FanTuanActivity activity, List<UseLogItem> items, int layoutId) {
		super(items);
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public void setItems(List<UseLogItem> items) {
		super.setItems(items);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		UseLogItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.fantuan_item_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.fantuan_item_time)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.fantuan_item_amount)).setText(item.getAmount());
		return convertView;
	}
}
