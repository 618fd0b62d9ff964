/*
 * Base adapter for lists that end in a trailing "add" row and load pages on demand. The
 * constructor registers the adapter as the list's recycler and click listener. getView uses the
 * shared ToggleHolder for the last position and a subclass holder for the others, and tracks bound
 * holders until they reach the scrap heap. refresh runs fetchData through DataLoadTask under the
 * volatile loading flag; DataApplyTask then appends the result and clears the flag.
 */
package com.cyvirix.my.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyvirix.kubang.utils.TaskExecutor;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.ToggleHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<Data> extends BaseAdapter implements
        android.widget.AbsListView.RecyclerListener,
        AdapterView.OnItemClickListener {

    private List<Data> data;
    protected AbsListView listView;
    private ToggleHolder addHolder;

    /**
     * Holders currently bound to views: getView adds them, and onMovedToScrapHeap removes and
     * recycles them.
     */
    private List<BaseHolder> holders = new ArrayList<BaseHolder>();

    public ListDataAdapter(AbsListView lv, List<Data> lst) {
        listView = lv;
        if (listView != null) {
            listView.setRecyclerListener(this);
            listView.setOnItemClickListener(this);
        }
        setData(lst);
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof BaseHolder) {
            BaseHolder holder = (BaseHolder) tag;
            synchronized (holders) {
                holders.remove(holder);
            }
            holder.recycle();
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // One extra row for the trailing add holder, so 3 items give a count of 4; null data gives
        // 0, which hides even that row.
        return data != null ? data.size() + 1 : 0;
    }

    @Override
    public Data getItem(int position) {
        // The trailing row's position equals data.size(), so it maps to null.
        if (data != null && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public int getHeaderViewCount() {
        return listView != null && listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the last row (the add holder) and type 1 every data row; with 4 rows, position
        // 3 is type 0.
        return position == getCount() - 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        // A recycled view without a BaseHolder tag gets a new holder; only data rows are bound,
        // because the add holder keeps the state DataApplyTask set.
        if (convertView == null || !(convertView.getTag() instanceof BaseHolder)) {
            if (getItemViewType(position) == 0) {
                holder = getAddHolder();
            } else {
                holder = createItemHolder();
            }
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        if (getItemViewType(position) == 1) {
            holder.setData(data.get(position));
        }
        holders.add(holder);
        return holder.getView();
    }

    public BaseHolder getAddHolder() {
        if (addHolder == null) {
            // Created once and reused for every trailing row, so hasMore() is read only at that
            // moment.
            addHolder = new ToggleHolder(this, hasMore());
        }
        return addHolder;
    }

    volatile boolean loading;

    /**
     * The flag prevents overlapping loads: calls made while a load runs do nothing until
     * DataApplyTask sets it back to false.
     */
    public void refresh() {
        if (!loading) {
            loading = true;
            TaskExecutor.getInstance().execute(new DataLoadTask(this));
        }
    }

    /**
     * Called on the executor thread; the default null makes DataApplyTask set state 2 and leave
     * the data unchanged.
     */
    public List<Data> fetchData() {
        return null;
    }

    public boolean hasMore() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Click positions include ListView header rows, so those are subtracted; with one
            // header, position 1 becomes data index 0.
            onItemSelected(position - getHeaderViewCount());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onItemSelected(int position) {
    }

    protected abstract BaseHolder createItemHolder();

}
