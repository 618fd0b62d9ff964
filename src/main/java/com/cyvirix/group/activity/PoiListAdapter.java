/*
 * List adapter for place search results in SelectLocActivity that reuses row views through a
 * PoiViewHolder stored as each view's tag.
 */
package com.cyvirix.group.activity;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class PoiListAdapter extends GenericListAdapter<PoiInfo> {
	final SelectLocActivity activity;

	public PoiListAdapter(SelectLocActivity activity, List<PoiInfo> list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; otherwise the holder kept in
		// its tag is reused, so that tag must be a PoiViewHolder.
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.list_item_poi, null);
			viewHolder = new PoiViewHolder(activity,
					convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PoiViewHolder) convertView
					.getTag();
		}

		// Binding runs for new and recycled rows alike, so a reused view shows the current item.
		viewHolder.bind(getItem(position));
		return convertView;
	}
}
