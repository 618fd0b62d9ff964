/*
 * List adapter for the who-rob-me records that adds a footer row after the items. getCount reports
 * one extra position, and getItemViewType marks that last position as type 0. getView inflates the
 * footer anew from a holder's layout view without binding it. Item rows reuse the holder tagged on
 * a recycled view, or create and tag one, and then bind that record's icon.
 */
package com.drarinor;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.adapter.GenericListAdapter;
import com.cyvirix.kubang.bean.WhoRobMeBean;

import java.util.List;

class WhoRobMeItemAdapter extends GenericListAdapter {
	final RecordsheetActivity activity;

	public WhoRobMeItemAdapter(RecordsheetActivity activity, List list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// The footer ignores convertView and gets a null tag.
		if (type == 0) {
			WhoRobMeItemHolder holder =new WhoRobMeItemHolder(activity);
			convertView = holder.inflateLayoutView(activity);
			convertView.setTag(null);

		} else if (type == 1) {
			WhoRobMeItemHolder holder;
			if (convertView == null) {
				holder = new WhoRobMeItemHolder(activity);
				convertView = holder.inflateImageView(activity);
				convertView.setTag(holder);
			} else {
				holder = (WhoRobMeItemHolder) convertView.getTag();
			}

			try {
				// With 2 records, positions 0 and 1 bind here and position 2 is the footer.
				holder.bindItem(getWhoRobMeItem(position),type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public WhoRobMeBean.WhoRobMeData getWhoRobMeItem(int index) {
		return (WhoRobMeBean.WhoRobMeData) super.getItem(index);
	}

	// one extra trailing row is added when the list is not empty
	@Override
	public int getCount() {
		// 2 records give 3 rows; an empty list gives 0 rows and no footer.
		return super.getCount() > 0 ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// the last row uses type 0, all others type 1
	@Override
	public int getItemViewType(int position) {
		return position == getCount() - 1 ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return getWhoRobMeItem(position);
	}

}
