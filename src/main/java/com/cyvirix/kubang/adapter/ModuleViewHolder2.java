package com.cyvirix.kubang.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.utils.ImageLoadTask;

class ModuleViewHolder2 {
	final ModuleAdapter2 adapter;

	LinearLayout container;
	TextView title;
	ImageView icon, badge;
	
	/**
	 * The last load started for this row. The next bind cancels it if it is still running.
	 */
	public ImageLoadTask loadTask;

	ModuleViewHolder2(ModuleAdapter2 adapter) {
		this.adapter = adapter;
	}
}
