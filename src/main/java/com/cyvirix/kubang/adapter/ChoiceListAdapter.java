/*
 * Binds a short list of CodeMessage choices to rows that show a status icon, a title, a check mark
 * and an arrow, and lets exactly one row be checked at a time. The check state lives in a separate
 * three-entry vector rather than in the items. selectPosition updates that vector and refreshes
 * the list.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.CodeMessage;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.Vector;

public class ChoiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CodeMessage> items;
	private Vector<Integer> itemIds = new Vector<Integer>();
	/**
	 * Exactly three flags with row 0 checked at start, so the list must hold at most three items:
	 * for a fourth row the lookup in getView throws and the row stays partly bound.
	 */
	private Vector<Boolean> checkedStates = new Vector<Boolean>();
	/**
	 * Index of the currently checked row, kept in step with the single true entry in
	 * checkedStates.
	 */
	private int selectedPosition = 0;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ChoiceListAdapter(Context context,
			ArrayList<CodeMessage> messageList) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores the list reference directly, so a null list makes getCount throw.
		setItems(messageList);
		checkedStates.add(true);
		checkedStates.add(false);
		checkedStates.add(false);

	}

	public void updateItems(ArrayList<CodeMessage> list) {
		setItems(list);
		this.notifyDataSetChanged();
	}

	public void setItems(ArrayList<CodeMessage> messageList) {
		items = messageList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public CodeMessage getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the message codes, not positions.
		return items.get(position).getCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceViewHolder holder;

		if (convertView == null) {
			holder = new ChoiceViewHolder(this);
			convertView = inflater.inflate(R.layout.choice_list_item, null);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.choice_status_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.choice_title);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.checkbox);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) convertView.getTag();

		}
		try {

			// Only codes 2, 4 and 5 set an icon; other codes leave whatever icon a recycled row
			// last showed.
			switch (getItemAt(position).getCode()) {
			case 2:
				holder.statusIcon.setImageDrawable(AndroidUtils
						.getDrawable2(R.drawable.shopdetail_unpay_icon));
				break;
			case 4:
				holder.statusIcon.setImageDrawable(AndroidUtils
						.getDrawable2(R.drawable.shopdetail_paid_icon));
				break;
			case 5:
				holder.statusIcon.setImageDrawable(AndroidUtils
						.getDrawable2(R.drawable.shopdetail_cancelled_icon));
				break;

			default:
				break;
			}

			// Row 2 hides the arrow, on the assumption that it is the last of the three choices.
			if (position == 2) {
				holder.arrowView.setVisibility(View.GONE);
			} else {
				holder.arrowView.setVisibility(View.VISIBLE);
			}
			holder.titleView.setText(getItemAt(position).getMessage());
			holder.status = getItemAt(position).getCode();
			holder.checkView.setImageResource(getCheckIconRes(checkedStates
					.elementAt(position)));
		} catch (Exception e) {
			// Any binding error is reported and the row is returned as far as it got.
			AppUtils.reportError(context, e);
			e.printStackTrace();
		}

		return convertView;
	}

	private int getCheckIconRes(boolean checked) {
		if (checked) {
			return R.drawable.checked_green;
		} else {
			return R.drawable.check;
		}
	}

	/**
	 * Clears the old row and then toggles the new one. From [true,false,false], selectPosition(1)
	 * gives [false,true,false]. Selecting the checked row again clears it and then toggles it back
	 * to true, so it stays checked.
	 */
	public void selectPosition(int position) {

		this.checkedStates.setElementAt(false, selectedPosition);
		this.checkedStates.setElementAt(
				!this.checkedStates.elementAt(position), position);
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
