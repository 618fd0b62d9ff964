/*
 * Lists ConsumeItemBean orders, letting a PayRecordViewHolder build each row once and rebind it to
 * the order at each position as rows are recycled.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.kubang.bean.consume.ConsumeItemBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<ConsumeItemBean> orders;

	public OrderAdapter(Context context, List<ConsumeItemBean> orders) {
		this.context = context;

		// The list is kept by reference, so changes to it show after notifyDataSetChanged.
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayRecordViewHolder holder;
		if (convertView == null) {
			holder = new PayRecordViewHolder(this);
			convertView = holder.createView(context);
			convertView.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) convertView.getTag();
		}
		// Errors while binding, such as an amount string that cannot be parsed, are caught and
		// printed, and the row is still returned.
		try {
			holder.bindOrder((ConsumeItemBean) getItem(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
