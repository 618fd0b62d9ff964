/*
 * Snaps the activity list to a whole row once scrolling stops. It takes the first visible position
 * and moves to the next row when more than half of the top child has scrolled above the list's top
 * edge.
 */
package com.cyvirix.choufan.activity;

import android.view.View;
import android.widget.AbsListView;

import com.cyvirix.kubang.utils.LogUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
	final TigerRiceActivity activity;

	ListScrollListener(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtils.log("test.chen", "onScrollStateChanged ==" + scrollState);
		// Snapping happens only once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE) {
			int selectIndex = activity.mListView.getFirstVisiblePosition();
			View childV = activity.mListView.getChildAt(0);
			if (childV != null) {
				int top = childV.getTop();
				int bottom = childV.getBottom();
				// A midpoint below zero means the top row is mostly hidden: top -70 and bottom 30
				// give -20, so the next row is chosen.
				if ((bottom + top) / 2 < 0) {
					selectIndex = selectIndex + 1;
				}
				// The clamp keeps the +1 step from going past the last position.
				if (selectIndex >= activity.mListView.getCount()) {
					selectIndex = activity.mListView.getCount() - 1;
				}
				activity.mListView.setSelection(selectIndex);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
