package com.cyvirix.kubang.fragment;

import android.content.Context;
import android.view.View;

import com.cyvirix.kubang.widget.LoadResult;
import com.cyvirix.kubang.widget.StateLayout;

/**
 * Hands the StateLayout hooks to the fragment: loading the data, the success list view, and the
 * layout used as the empty view.
 */
class BFragmentPageView extends StateLayout {
	final BFragment fragment;
	
	BFragmentPageView(BFragment fragment, Context context) {
		super(handOver(fragment, context));
		this.fragment = fragment;
	}

	/** StateLayout's constructor asks for the empty view before the field above is set; it reads this one. */
	private static BFragment creating;

	private static Context handOver(BFragment fragment, Context context) {
		creating = fragment;
		return context;
	}

	@Override
	public LoadResult onLoad() {
		return fragment.loadData();
	}

	@Override
	public View onCreateSuccessView() {
		return fragment.createListView();
	}
	
	@Override
	public View getEmptyView() {
		return (fragment != null ? fragment : creating).getLayoutView();
	}
}
