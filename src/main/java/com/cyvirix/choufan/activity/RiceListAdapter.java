/*
 * List adapter for PrepareRiceFragment that shows each RiceBegUser in an inflated
 * RiceListItemView. The backing list can be replaced with setItems or extended with addItems.
 */
package com.cyvirix.choufan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.choufan.rice.RiceBegUser;
import com.cyvirix.choufan.view.RiceListItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RiceListAdapter extends BaseAdapter {

	final PrepareRiceFragment fragment;
	private List<RiceBegUser> items;
	
	/**
	 * Stores the reference without notifying, so callers must call notifyDataSetChanged
	 * themselves, as RiceListLoadTask does.
	 */
	public void setItems(List<RiceBegUser> items) {
		this.items = items;
	}
	
	public void addItems(Collection<RiceBegUser> collection){
		// Null or empty collections are ignored. A missing list is created before appending, and
		// then the view is notified.
		if(collection!=null&&collection.size()>=1){
			if(this.items==null){
				this.items=new ArrayList<RiceBegUser>();
			}
			this.items.addAll(collection);
			notifyDataSetChanged();
		}
	}

	public RiceListAdapter(PrepareRiceFragment fragment,List items){
		this.fragment=fragment;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		
		// A null list counts as empty.
		return (items!=null)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return (items!=null)?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RiceListItemView itemView=null;
		// Inflates layout_riceitem only when no recycled view is given. A binding error is logged,
		// and the view is still returned.
		if(convertView==null){
			itemView=(RiceListItemView)View.inflate(fragment.getActivity(), R.layout.layout_riceitem, null);
		}else{
			itemView=(RiceListItemView)convertView;
		}
		try {
			itemView.setRiceData(items.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemView;
	}

}
