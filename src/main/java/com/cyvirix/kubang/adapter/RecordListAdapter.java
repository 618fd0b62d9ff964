/*
 * ArrayAdapter for recharge record rows that keeps its own ArrayList of ChargeRecordInfo.
 * getCount, getItem and getView read from that list, not from the base adapter's storage. Each row
 * shows the reformatted purchase time, the pay method as a note (hidden when empty), the pay
 * channel, the order number and an amount in cents taken from the refund info.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ChargeRecordInfo;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

public class RecordListAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private ArrayList<ChargeRecordInfo> records;
	private Context context;
	private RecordViewHolder holder;
	View parentView;

	@Override
	public Object getItem(int position) {
		return getRecordAt(position);
	}

	public void updateRecords(ArrayList<ChargeRecordInfo> list) {
		// A null list keeps the current records but still triggers a refresh.
		if (list != null) {
			setRecords(list);
		}
		this.notifyDataSetChanged();
	}

	public void setRecords(ArrayList<ChargeRecordInfo> recordList) {
		records = recordList;
	}

	public RecordListAdapter(Context context,
			ArrayList<ChargeRecordInfo> recordList, View parentView) {
		super(context, android.R.layout.simple_list_item_1, recordList);
		// The same list reference also goes to the superclass, but updateRecords later replaces
		// only this field.
		setRecords(recordList);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.parentView = parentView;
	}

	@Override
	public int getCount() {
		// Needs a non-null records list.
		return records.size();
	}

	public ChargeRecordInfo getRecordAt(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recharge_records_item, null);
			holder = new RecordViewHolder(this);
			holder.dateView = (TextView) convertView.findViewById(
					R.id.getcash_list_item_date);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.getcash_list_item_payAmt);
			holder.noteView = (TextView) convertView
					.findViewById(R.id.getcash_list_item_note);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.getcash_list_item_process_type_name);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.getcash_list_item_process_type_code);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();

		}
		try {
			ChargeRecordInfo record = getRecordAt(position);
			String date = AppUtils.reformatDate(record.getPurchaseTime(),
					"yyyyMMddHHmmss");
			holder.dateView.setText(date);
			String currentTimestamp = AppUtils.currentTimestamp();
			String expireTimestamp = record.getExpireTime();
			String usedAmount = record.getUsedAmount();
			String note = record.getPayMethod();
			String name = record.getPayChannel();
			String code = record.getOrderNo();
			String refund = record.getRefundInfo();

			// An empty or null pay method hides the note view, so recycled rows don't show a stale
			// note.
			if (TextUtils.isEmpty(note)) {
				holder.noteView.setVisibility(View.GONE);
			} else {
				holder.noteView.setVisibility(View.VISIBLE);
				holder.noteView.setText(note);
			}

			holder.nameView.setText(name);
			holder.codeView.setText(code);

			// The amount is taken from the refund info string, read as cents: "2550" becomes 25.50
			// with pattern #0.00 and is shown followed by 元. A null or non-numeric string throws
			// here, and the catch reports it.
			Double payAmout = Double.parseDouble(refund);
			holder.amountView.setText(AppUtils.formatDecimal(payAmout / 100,
					"#0.00") + "元");
		} catch (Exception e) {
			// getContext returns the context passed to the superclass, which is the same one
			// stored above.
			AppUtils.reportError(getContext(), e);
			e.printStackTrace();
		}

		return convertView;
	}

}
