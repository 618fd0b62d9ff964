/*
 * Holds one module row's views, the icon load task started for it and the adapter that created it,
 * so ModuleAdapter can rebind recycled rows and cancel their loads.
 */
package com.cyvirix.kubang.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.utils.ImageLoadTask;

class ModuleViewHolder {
	LinearLayout container;
	ImageView iconView;
	TextView nameView;
	// 图片加载task
	public ImageLoadTask loadTask;
	final ModuleAdapter owner;
	
	ModuleViewHolder(final ModuleAdapter owner) {
		this.owner = owner;
	}
	
	
}
