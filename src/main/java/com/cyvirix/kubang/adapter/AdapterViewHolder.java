/*
 * Caches the child views of one row root by id, so repeated lookups skip the view-tree search.
 */
package com.cyvirix.kubang.adapter;

import android.util.SparseArray;
import android.view.View;

public class AdapterViewHolder {

	final LayoutListAdapter owner;
	private SparseArray<View> views;
	private View root;

	public AdapterViewHolder(LayoutListAdapter owner, View root) {
		this.owner = owner;
		this.views = new SparseArray<View>();
		this.root = root;
	}

	// Looks up a child view once and caches it by id.
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		View view = views.get(id);

		// A lookup that finds nothing stores null, which reads back as a miss, so that id is
		// searched again on the next call.
		if (view == null) {
			view = root.findViewById(id);
			views.put(id, view);
		}

		return (T) view;
	}
}
