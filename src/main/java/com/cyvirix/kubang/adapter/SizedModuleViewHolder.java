/*
 * Keeps one tile's views and its latest image task, so the adapter can cancel a running load when
 * the tile is bound again.
 */
package com.cyvirix.kubang.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.utils.ImageLoadTask;

class SizedModuleViewHolder {
	final SizedModuleAdapter adapter;

	LinearLayout container;
	TextView title;
	ImageView icon, badge;
	
	public ImageLoadTask loadTask;

	SizedModuleViewHolder(SizedModuleAdapter adapter) {
		this.adapter = adapter;
	}
}
