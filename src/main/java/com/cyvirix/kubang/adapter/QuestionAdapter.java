/*
 * Lists password-protection questions as text rows, one per QuestionInfo held in an internal list.
 * setItems replaces the list contents and tells the view to refresh. getView reuses a row through
 * a QuestionViewHolder kept as the view's tag and fills its text from the question.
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
import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<QuestionInfo> items = null;
	private Context context;

	public QuestionAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		items = new ArrayList<QuestionInfo>();
	}

	/**
	 * Elements are copied into the adapter's own list, so later changes to the caller's list are
	 * not seen; passing null leaves the list empty.
	 */
	public void setItems(ArrayList<QuestionInfo> items) {
		if (this.items != null)
			this.items.clear();
		else
			this.items = new ArrayList<QuestionInfo>();
		if (items != null)
			this.items.addAll(items);

		try {
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			holder = new QuestionViewHolder(this);
			convertView = inflater.inflate(R.layout.simple_list_item, parent,
					false);
			holder.convertView = convertView;
			holder.image = (ImageView) convertView
					.findViewById(R.id.simple_list_img);
			holder.text = (TextView) convertView
					.findViewById(R.id.simple_list_text);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		// If binding fails, the error is reported and the row keeps whatever text its recycled
		// view last showed.
		try {
			QuestionInfo question = items.get(position);
			String content = question.getProtectPwdQuestion();
			holder.text.setText(content);
		} catch (Exception e) {
			AppUtils.reportError(context, e);
			e.printStackTrace();
		}

		return convertView;
	}
}
