/*
 * Holds the reused row view and its image and text children for one QuestionAdapter row, plus the
 * owning adapter.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class QuestionViewHolder {
	final QuestionAdapter adapter;

	public View convertView;
	public ImageView image;
	public TextView text;

	public QuestionViewHolder(QuestionAdapter adapter) {
		this.adapter = adapter;
	}
}
