/*
 * Adapts the fragment's list of BegRecord rows for a ListView. Row count and items are read from
 * fragment.items each time they are asked for, so whatever the load task appends shows up after a
 * data-set change notice.
 */
package com.cyvirix.contact.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.contact.model.BegRecord;
import com.cyvirix.contact.views.BegItemView;

class BaijinAdapter extends BaseAdapter {
	
	final BaijinFragment fragment;
	
	BaijinAdapter(BaijinFragment hostFragment){
		this.fragment = hostFragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any page has
		// loaded.
		return fragment.items != null?fragment.items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return fragment.items != null?fragment.items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BegItemView holder;
		// Each new row view stores its BegItemView in its tag. Recycled views take the holder back
		// from that tag and only rebind it.
		if (convertView == null) {
			holder = new BegItemView(fragment.getActivity());
			convertView = holder.createView();
			convertView.setTag(holder);
		} else {
			holder = (BegItemView) convertView.getTag();
		}
		holder.bind((BegRecord) getItem(position));
		return convertView;
	}

}
