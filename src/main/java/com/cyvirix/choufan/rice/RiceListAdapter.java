/*
 * Binds RiceItem rows to two layouts: shop views for userType 0 and person views for every other
 * type. Each view gets the shared beg click listener once, when it is inflated. Because
 * getItemViewType separates the two kinds, a recycled convertView matches its item's kind and only
 * needs setRiceData to rebind.
 */
package com.cyvirix.choufan.rice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;
import com.cyvirix.choufan.view.TigerItemPersonView;
import com.cyvirix.choufan.view.TigerItemShopView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

/**
 * 打赏列表
 */
public class RiceListAdapter extends GenericListAdapter<RiceItem> {

	private Context context;
	private RiceBegClickListener begClickListener;

	public RiceListAdapter(Context context, RiceBegClickListener begListener,
                           List<RiceItem> data) {
		super(data);
		this.context = context;
		this.begClickListener = begListener;
	}

	/**
	 * 一键求打赏前清除个人条目的求打赏状态
	 */
	public void clearBegStates() {
		// items is the inherited list, and a null list means there is nothing to reset. Shop rows
		// keep their status, for example 100, and only person rows go back to 0 before the list
		// redraws.
		if (items == null) {
			return;
		}
		for (RiceItem item : items) {
			if (item.userType != 0) {
				item.status = 0;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 3; // 普通店，个人
	}

	@Override
	public int getItemViewType(int position) {
		// Every userType other than 0 maps to view type 1, so a person entry with type 1 or any
		// other value uses the person layout.
		return getItem(position).userType == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				view = (TigerItemShopView) View.inflate(context,
						R.layout.view_tigershopitem, null);
				((TigerItemShopView) view)
						.setOnShopSelectListener(begClickListener);
			} else {
				view = (TigerItemPersonView) View.inflate(context,
						R.layout.view_tigerpeopleitem, null);
				((TigerItemPersonView) view)
						.setOnPersonClickL(begClickListener);
			}
			// The minimum height is set only at inflation, and recycled views keep it.
			view.setMinimumHeight((int) context.getResources().getDimension(
					R.dimen.home_rice_item_height));
		} else {
			view = convertView;
		}
		RiceItem item = getItem(position);
		// The instanceof checks bind the item through whichever view class was inflated for this
		// row.
		if (view instanceof TigerItemShopView) {
			((TigerItemShopView) view).setRiceData(item);
		} else if (view instanceof TigerItemPersonView) {
			((TigerItemPersonView) view).setRiceData(item);
		}
		return view;
	}

}
