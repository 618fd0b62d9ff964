/*
 * Abstract BaseAdapter that holds a list of items and offers add, remove and clear helpers;
 * subclasses supply getView. A null list counts as empty, and an ArrayList is created on first
 * add. None of these helpers call notifyDataSetChanged, so callers must refresh the view
 * themselves.
 */
package com.cyvirix.kubang.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

	protected List<T> items;

	public GenericListAdapter(List<T> items) {
		this.items = items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public boolean addItem(T item) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		// Items already present by equals are skipped, and false is returned.
		if (!items.contains(item)) {
			items.add(item);
			return true;
		}
		return false;
	}

	public boolean removeItem(T item) {
		if (items != null) {
			return items.remove(item);
		}
		return false;
	}

	public boolean clearItems() {
		if (items != null) {
			// Removes the list's own elements, which empties it; this returns false if the list
			// was already empty.
			return items.removeAll(items);
		}
		return false;
	}

	public void addItems(Collection<T> value) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		items.addAll(value);
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
