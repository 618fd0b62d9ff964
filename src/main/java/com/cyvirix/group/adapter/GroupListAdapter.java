/*
 * Plain adapter over the GroupSummary items held by GenericListAdapter, binding each one into a
 * GroupItemView with no section titles. The red-tip flag is only applied when a row view is
 * inflated, so changing it with setRedtipEnabled affects only rows created after the change.
 */
package com.cyvirix.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.views.GroupItemView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

public class GroupListAdapter extends GenericListAdapter {
	private boolean redtipEnabled = true;

	private Context context;

	/**
	 * Returns the same GroupSummary as getGroupInfo, so callers get a typed item either way.
	 */
	@Override
	public Object getItem(int position) {
		// This delegates to getGroupInfo, which casts the item from the base class.
		return getGroupInfo(position);
	}

	public GroupListAdapter(Context context, List<GroupSummary> list) {
		super(list);
		this.context = context;
	}

	public void setRedtipEnabled(boolean redtipEnabled) {
		this.redtipEnabled = redtipEnabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupItemView view = null;
		if (convertView == null) {
			view = (GroupItemView) View.inflate(context,
					R.layout.item_group_all, null);
			// This runs only for a freshly inflated view, so recycled rows keep the flag they were
			// created with.
			view.setShowRedtipEnable(redtipEnabled);
		} else {
			view = (GroupItemView) convertView;
		}
		view.setGroupInfoBean(getGroupInfo(position));
		return view;
	}

	public GroupSummary getGroupInfo(int position) {
		return (GroupSummary) super.getItem(position);
	}

}
