/*
 * List adapter that draws each package entry of the buy screen as a ManalItemView and sends the
 * item's button clicks back to the activity.
 */
package com.cyvirix.drarinor.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.GenericListAdapter;
import com.cyvirix.kubang.bean.BuyManalPackageBean.ManalData;
import com.cyvirix.drarinor.views.ManalItemView;

import java.util.List;

class BuyManalAdapter extends GenericListAdapter<ManalData> {

		final BuyManalActivity activity;
		
		public BuyManalAdapter(BuyManalActivity activity,List list) {
			super(list);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ManalItemView itemView = null;
			// Only a newly inflated view gets the minimum height and click listener; a recycled
			// convertView already has both, so only its data is replaced.
			if (convertView == null) {
				itemView = (ManalItemView) View.inflate(activity,
						R.layout.view_manalitem, null);
				itemView.setMinimumHeight((int)activity.getResources().getDimension(R.dimen.grab_manal_item_height));
				itemView.setOnManalBtnClick(activity);
			} else {
				itemView = (ManalItemView) convertView;
			}

			// Rebound on every call, because a recycled view still shows the data of the position
			// it last held.
			itemView.setManalData(getItem(position));

			return itemView;
		}
	}
