/*
 * List adapter that shows RiceRollStage items as rows through ItemViewHolder and tracks a single
 * selection. selectItem replaces the selection and calls notifyDataSetChanged, and each getView
 * rebinds its row, so ItemViewHolder reads selectedItems to move the check mark.
 */
package com.cyvirix.drarinor.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RiceRollStage;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<RiceRollStage> items;
    /**
     * Holds at most one item after selectItem; public because ItemViewHolder reads it.
     */
    public List<RiceRollStage> selectedItems = new ArrayList<>();

    public ShareItemAdapter(Context context, ArrayList<RiceRollStage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void selectItem(RiceRollStage item){
        // Whether or not the item was already selected, the list ends up holding only this item.
        if (selectedItems.contains(item)) {
            selectedItems.clear();
            selectedItems.add(item);
        } else {
            selectedItems.clear();
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder vh = null;
        // Rows are inflated once and then recycled; the holder is kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_ricerollstage, null);
            vh = new ItemViewHolder(this, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ItemViewHolder) convertView.getTag();
        }
        // A bind failure, such as a non-numeric useAmt, is printed, and the row is returned partly
        // filled.
        try {
            vh.bind(items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
