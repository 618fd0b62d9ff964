/*
 * Binds GiftRecord rows held by the generic list adapter to GiveItemView rows. The holder is
 * created with the row and kept in the view's tag for reuse.
 */
package com.cyvirix.contact.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.contact.model.GiftRecord;
import com.cyvirix.contact.views.GiveItemView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class JinzhuAdapter extends GenericListAdapter<GiftRecord> {
	
	final JinzhuFragment fragment;
	
	public JinzhuAdapter(JinzhuFragment fragment, List list){
		super(list);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiveItemView holder;
		if (convertView == null) {
			holder = new GiveItemView();
			// The holder is built without a context, so the fragment's activity is supplied here
			// at view creation.
			convertView = holder.createView(fragment.getActivity());
			convertView.setTag(holder);
		} else {
			holder = (GiveItemView) convertView.getTag();
		}
		holder.bind(getItem(position));
		return convertView;
	}

}
