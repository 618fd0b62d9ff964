/*
 * Reuses row views for RobbedUser items. A new RobedByMeViewHolder inflates a row and is stored as
 * that view's tag; a recycled row gets its holder back from the tag. Either way the item is then
 * bound to it. Bind errors are caught, so a bad item still returns a row.
 */
package com.cyvirix.contact.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class RobedByMeAdapter extends GenericListAdapter<RobbedUser> {

	final RobedByMeFragment fragment;

	public RobedByMeAdapter(RobedByMeFragment frag, List<RobbedUser> items) {
		super(items);
		fragment = frag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RobedByMeViewHolder holder;
		if (convertView == null) {
			holder = new RobedByMeViewHolder(fragment);
			convertView = holder.inflate(fragment.getActivity());
			convertView.setTag(holder);
		} else {
			// This cast holds because every row made above has its holder set as its tag.
			holder = (RobedByMeViewHolder) convertView.getTag();
		}
		try {
			holder.bind(getItem(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
