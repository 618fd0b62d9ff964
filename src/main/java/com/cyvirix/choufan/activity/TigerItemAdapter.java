/*
 * List adapter for TigerRiceActivity that shows each entry of the list held by GenericListAdapter
 * in a TigerItemView. Each row is given the tiger_bottom_height dimension as its height.
 */
package com.cyvirix.choufan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.choufan.view.TigerItemView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class TigerItemAdapter extends GenericListAdapter<String>{
	
	final TigerRiceActivity activity;
	
	public TigerItemAdapter(TigerRiceActivity activity,List list) {
		super(list);
		this.activity=activity;
	}

	public void bindItem(RiceItem item, int position) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 TigerItemView itemView = null;
	        // Height and layout params are applied only to newly inflated views, and recycled
	        // views keep theirs. Each row is bound to getItem(position) every time.
	        if (convertView == null) {
	            itemView = (TigerItemView)View.inflate(activity, R.layout.view_tiger_item, null);
	            int viewHeight=(int)activity.getResources().getDimension(R.dimen.tiger_bottom_height);
	            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,viewHeight));
	        } else {
	            itemView = (TigerItemView)convertView;
	        }
	        itemView.setdata(getItem(position));
	        return itemView;
	}

}
