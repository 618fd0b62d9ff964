/*
 * Shows a list of DynamicModules as rows with a name and an icon, each row's container forwarding
 * clicks to one listener supplied from outside. getView inflates module_item_view once per
 * recycled view and keeps its parts in a ModuleViewHolder. On each bind it stores the module in
 * the container's tag, sets the name, and starts an icon load whose fallback drawable depends on
 * the module id.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;

public class ModuleAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<DynamicModules> modules;
	/**
	 * Attached to a container only when its row is first inflated, so setClickListener must be
	 * called before the list draws rows.
	 */
	private View.OnClickListener clickListener;

	public ModuleAdapter(Context context, ArrayList<DynamicModules> modules) {
		this.modules = modules;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ModuleViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.module_item_view, null);
			holder = new ModuleViewHolder(this);
			holder.container = (LinearLayout) view.findViewById(R.id.container);
			holder.container.setOnClickListener(clickListener);
			holder.nameView = (TextView) view
					.findViewById(R.id.tv_moduleItemName);
			holder.iconView = (ImageView) view
					.findViewById(R.id.iv_moduleItemIcon);
			view.setTag(holder);
		} else {
			holder = (ModuleViewHolder) view.getTag();
		}
		DynamicModules bean = modules.get(position);
		// The module rides in the container's tag so the shared click listener can tell which
		// module was clicked through View.getTag.
		holder.container.setTag(bean);
		holder.nameView.setText(bean.moduleName);
		// A recycled row may still be loading the previous module's icon; cancelling it keeps that
		// slower result from landing on this row.
		if (holder.loadTask != null
				&& holder.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			holder.loadTask.cancel(true);
		}
		// getModuleId must not be null, since equals is called on it directly.
		String moduleId = bean.getModuleId();
		String url = bean.getIcon();
		// Each known id picks its own fallback drawable passed to ImageLoader; "guanzhu" and any
		// unmatched id both use dynamic_default.
		if (moduleId.equals("maidan")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_maidan);
		} else if (moduleId.equals("yingyouhui")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_yingyouhui);
		} else if (moduleId.equals("wap")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_tuangou);
		} else if (moduleId.equals("rebang")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_rebang);
		} else if (moduleId.equals("chongzhi")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_chongzhi);
		} else if (moduleId.equals("tupian")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_tupian);
		} else if (moduleId.equals("weishipin")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_weishipin);
		} else if (moduleId.equals("guanzhu")) {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_default);
		} else {
			holder.loadTask = ImageLoader.displayWithFallback(url,
					holder.iconView, R.drawable.dynamic_default);
		}
		return view;
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
