/*
 * Base for list pages that load data into a StateLayout: subclasses provide loadData and
 * createListView, and resolveState maps a result to error, empty or success. The state view is
 * built once and reused whenever the fragment's view is recreated. A reload requested before that
 * view exists is deferred until it does.
 */
package com.cyvirix.kubang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.widget.LoadResult;
import com.cyvirix.kubang.widget.StateLayout;

import java.util.List;

public abstract class BFragment extends BaseFrament {

	protected StateLayout stateView;

	/**
	 * 加载数据，子类必须实现
	 */
	protected abstract LoadResult loadData();

	/**
	 * 创建stateView的内容
	 */
	protected abstract View createListView();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A reload requested before onCreateView built stateView runs here, once the view exists.
		if (needsReload) {
			stateView.loadData();
			needsReload = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (stateView == null) {
			stateView = new BFragmentPageView(BFragment.this, AndroidUtils.getContext());
		} else {
			// A view can have only one parent, so the reused layout is removed from its old
			// container before it is returned again.
			detachFromParent(stateView);
		}
		return stateView;
	}

	private boolean needsReload;

	public void reload() {
		if (stateView != null) {
			stateView.loadData();
		} else {
			needsReload = true;
		}
	}

	@SuppressWarnings("rawtypes")
	public LoadResult resolveState(Object data) {
		LoadResult state = LoadResult.ERROR;
		// null gives ERROR, an empty List gives EMPTY, and anything else, including a non-list
		// object, gives SUCCEED.
		if (data == null) {
			state = LoadResult.ERROR;
		} else {
			if (data instanceof List && ((List) data).size() == 0) {
				state = LoadResult.EMPTY;
			} else {
				state = LoadResult.SUCCEED;
			}
		}
		return state;
	}

	public void detachFromParent(View view) {
		if (view != null) {
			ViewParent vp = view.getParent();
			if (vp != null) {
				if (vp instanceof ViewGroup) {
					((ViewGroup) vp).removeView(view);
				}
			}
		}
	}

	public View getLayoutView() {
		return null;
	}
}
