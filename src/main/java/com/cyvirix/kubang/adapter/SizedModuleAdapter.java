/*
 * Shows dynamic modules as fixed-width tiles, each with a title, an icon and a badge. Their images
 * load through ImageLoader with a fallback drawable chosen by module id. getView inflates a tile
 * once and keeps its views in a SizedModuleViewHolder stored as the view's tag. On every bind it
 * resets the width, tags the container with its module, and cancels the holder's running image
 * task before starting new ones. The click listener from setClickListener is shared by all tiles,
 * which find their module from the container tag.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.os.AsyncTask.Status;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;

public class SizedModuleAdapter extends BaseAdapter {

	private ArrayList<DynamicModules> modules = null;
	private LayoutInflater inflater = null;

	private OnClickListener clickListener;

	private int itemWidth;

	/**
	 * itemWidth is applied as the layout-params width, which Android reads in pixels.
	 */
	public SizedModuleAdapter(Context context, ArrayList<DynamicModules> modules,
			int itemWidth) {
		this.modules = modules;
		this.itemWidth = itemWidth;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return modules == null ? 0 : modules.size();
	}

	@Override
	public Object getItem(int position) {
		return modules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SizedModuleViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.module_item, null);
			holder = new SizedModuleViewHolder(this);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.module_view);
			// The listener is attached only when a tile is first inflated, so setClickListener
			// must come before the first getView; recycled tiles keep the listener they were
			// created with.
			holder.container.setOnClickListener(clickListener);

			holder.title = (TextView) convertView
					.findViewById(R.id.module_title);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.module_icon);

			holder.badge = (ImageView) convertView
					.findViewById(R.id.module_badge);
			// The badge starts hidden and nothing here shows it, though images are still loaded
			// into it.
			holder.badge.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (SizedModuleViewHolder) convertView.getTag();
		}

		ViewGroup.LayoutParams params = holder.container.getLayoutParams();
		params.width = itemWidth;
		holder.container.setLayoutParams(params);

		final DynamicModules module = modules.get(position);
		// The tag lets the shared click listener read which module a tapped tile shows.
		holder.container.setTag(module);

		String title = module.moduleName;

		holder.title.setText(title);

		String moduleId, photoIcon, moduleNameIcon;

		// Only the last task assigned to loadTask is tracked: in each branch below the icon load
		// overwrites the badge load, so a rebind can cancel the icon task but not the badge one.
		if (holder.loadTask != null
				&& holder.loadTask.getStatus() == Status.RUNNING) {
			holder.loadTask.cancel(true);
		}

		moduleId = module.getModuleId();
		photoIcon = module.getIcon();
		moduleNameIcon = module.getModuleNameIcon();
		// Each known module id picks its own fallback drawable for both the badge and the icon. An
		// unknown id loads no images and clears both views.
		if (moduleId.equals("maidan")) {
			holder.loadTask = ImageLoader.displayWithFallback(moduleNameIcon,
					holder.badge, R.drawable.default2);
			holder.loadTask = ImageLoader.displayWithFallback(photoIcon,
					holder.icon, R.drawable.default2);
		} else if (moduleId.equals("yingyouhui")) {
			holder.loadTask = ImageLoader.displayWithFallback(moduleNameIcon,
					holder.badge, R.drawable.ic_campaign_youhuibao);
			holder.loadTask = ImageLoader.displayWithFallback(photoIcon,
					holder.icon, R.drawable.ic_campaign_youhuibao);
		} else if (moduleId.equals("wap")) {
			holder.loadTask = ImageLoader.displayWithFallback(moduleNameIcon,
					holder.badge, R.drawable.ic_campaign_bt);
			holder.loadTask = ImageLoader.displayWithFallback(photoIcon,
					holder.icon, R.drawable.ic_campaign_bt);
		} else if (moduleId.equals("rebang")) {
			holder.loadTask = ImageLoader.displayWithFallback(moduleNameIcon,
					holder.badge, R.drawable.category_bg2);
			holder.loadTask = ImageLoader.displayWithFallback(photoIcon,
					holder.icon, R.drawable.category_bg2);
		} else if (moduleId.equals("chongzhi")) {
			holder.loadTask = ImageLoader.displayWithFallback(moduleNameIcon,
					holder.badge, R.drawable.ic_home_chongzhi);
			holder.loadTask = ImageLoader.displayWithFallback(photoIcon,
					holder.icon, R.drawable.ic_home_chongzhi);
		} else if (moduleId.equals("qiangfanbu")) {
			holder.loadTask = ImageLoader.displayWithFallback(moduleNameIcon,
					holder.badge, R.drawable.ic_qiangfanbu);
			holder.loadTask = ImageLoader.displayWithFallback(photoIcon,
					holder.icon, R.drawable.ic_qiangfanbu);
		} else {
			holder.badge.setImageDrawable(null);
			holder.icon.setImageDrawable(null);
		}

		return convertView;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
