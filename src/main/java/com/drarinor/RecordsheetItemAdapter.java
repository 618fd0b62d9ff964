/*
 * List adapter for the grab records that adds a footer row after the items. getCount reports one
 * extra position, and getItemViewType marks that last position as type 0. getView builds the
 * footer fresh from a holder's layout view without binding it, while item rows reuse the holder
 * tagged on a recycled view and bind that record's icon.
 */
package com.drarinor;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class RecordsheetItemAdapter extends GenericListAdapter {
	final RecordsheetActivity activity;

	public RecordsheetItemAdapter(RecordsheetActivity activity, List list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// The footer ignores convertView and is inflated anew with a null tag.
		if (type == 0) {
			RecordsheetItemHolder holder =new RecordsheetItemHolder(activity);
			convertView = holder.inflateLayoutView(activity);
			convertView.setTag(null);

		} else if (type == 1) {
			RecordsheetItemHolder holder;
			if (convertView == null) {
				holder = new RecordsheetItemHolder(activity);
				convertView = holder.inflateImageView(activity);
				convertView.setTag(holder);
			} else {
				holder = (RecordsheetItemHolder) convertView.getTag();
			}

			try {
				// With 3 records, positions 0 to 2 bind records here and position 3 is the footer.
				holder.bindItem(getGrabItem(position),type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public RobbedUser getGrabItem(int index) {
		return (RobbedUser) super.getItem(index);
	}

	// one extra trailing row is added when the list is not empty
	@Override
	public int getCount() {
		// 3 records give 4 rows; an empty list gives 0 rows, so no footer is shown.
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
		return getGrabItem(position);
	}

}
