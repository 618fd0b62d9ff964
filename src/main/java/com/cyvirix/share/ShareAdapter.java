/*
 * Grid adapter over a list of ShareItem. It inflates one cell layout per new view and reuses
 * recycled cells through a ShareViewHolder kept in the view's tag. A null list counts as empty.
 */
package com.cyvirix.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.kubang.R;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShareItem> items;

	public ShareAdapter(Context context, ArrayList<ShareItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// For a non-null list, an out-of-range position throws from the list rather than returning
		// null.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;

		// A new cell is inflated and given its holder; recycled cells take the holder back from
		// the tag, so each inflated cell has exactly one holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gv_share_item, null);
			holder = new ShareViewHolder(this, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}

		// A bind failure is printed, and the cell is returned showing whatever it held before.
		try {
			holder.bind(items.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
