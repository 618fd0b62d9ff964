/*
 * Base list adapter that keeps rows in an internal list, inflates one fixed layout resource per
 * row and leaves binding to subclasses. getView reuses a recycled row together with the
 * AdapterViewHolder stored in its tag, then calls the abstract bindView. setItems, addItems and
 * removeItem change the list and notify the ListView, while clear and clearItems only empty it.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LayoutListAdapter<T> extends BaseAdapter {
    public Context context;
    protected List<T> items;
    protected int layoutRes;

    public LayoutListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        // Copies the caller's list, so later changes to that list do not reach the adapter; null
        // becomes an empty list.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        this.layoutRes = layoutRes;
    }

    public void setItems(List<T> items) {
        // Empties the current list, then adopts the caller's list itself rather than a copy.
        this.items.clear();
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to refresh the list view itself, as
     * with clear below.
     */
    public void clearItems() {
        if (items != null) {
            this.items.clear();
        }
    }

    @Override
    public int getCount() {
        // Any null element makes the adapter report zero rows, e.g. [a, null, b] gives 0, not 3.
        return (items != null && !items.contains(null)) ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder = null;
        View row = null;

        // A new row is inflated once and its holder stored as the view tag, so recycled rows skip
        // inflation and view lookup.
        if (convertView == null) {
            row = View.inflate(context, layoutRes, null);
            holder = new AdapterViewHolder(this, row);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (AdapterViewHolder) row.getTag();
        }
        bindView(position, row, holder);
        return row;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (items != null) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public abstract void bindView(int position, View view, AdapterViewHolder holder);
}
