/*
 * Renders a toggle row for ListDataAdapter whose integer state decides which row is visible. It
 * asks the adapter to refresh when the row is fetched in state 0 or when its action row is tapped.
 */
package com.cyvirix.my.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.my.adapter.ListDataAdapter;

public class ToggleHolder extends BaseHolder<Integer> implements View.OnClickListener {// Integer: 0 显示首行, 2 显示展开按钮

	private ListDataAdapter owner;
	private RelativeLayout firstRow;
	private RelativeLayout actionRow;

	public ToggleHolder(ListDataAdapter owner, boolean firstToggle) {
		super();
		// setData runs bindView at once: true gives state 0, and false gives state 1, which hides
		// both rows. owner is assigned only afterwards, so bindView must not use it.
		this.setData(firstToggle ? 0 : 1);
		this.owner = owner;
	}

	@Override
	public View createView() {
		View v = AndroidUtils.inflateView(R.layout.toggle_show_view);
		firstRow = (RelativeLayout) v.findViewById(R.id.first_layout);
		actionRow = (RelativeLayout) v.findViewById(R.id.toggle_show_layout);
		actionRow.setOnClickListener(this);
		return v;
	}

	@Override
	public void bindView() {
		Integer data = this.getData();
		firstRow.setVisibility(data == 0 ? View.VISIBLE : View.GONE);
		actionRow.setVisibility(data == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public View getView() {
		// Every fetch of the view in state 0 calls owner.refresh, not just the first, so the
		// refresh repeats each time this row is requested.
		if (this.getData() == 0) {
			notifyOwner();
		}
		return super.getView();
	}

	@Override
	public void onClick(View v) {
		notifyOwner();
	}

	public void notifyOwner() {
		owner.refresh();
	}
}
