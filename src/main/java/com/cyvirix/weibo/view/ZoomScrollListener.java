/*
 * Scroll listener on the pull-zoom list that shifts the header for a parallax effect and forwards
 * every event to an optional outside listener.
 */
package com.cyvirix.weibo.view;

import android.widget.AbsListView;

/**
 * AbsListView OnScrollListener 实现
 *
 */
class ZoomScrollListener implements AbsListView.OnScrollListener {
	final PullZoomListView listView;
	ZoomScrollListener(PullZoomListView listView){
		this.listView=listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		float hiddenHeight = listView.zoomHeight - listView.zoomView.getBottom();
		// While the header is partly scrolled off, it moves back by 30% of the hidden part: a
		// zoomHeight of 600 and a bottom of 400 give scrollTo(0, -60).
		if ((hiddenHeight > 0.0F) && (hiddenHeight < listView.zoomHeight)) {
			listView.headerContainer.scrollTo(0, -(int) (hiddenHeight * 0.3D));
		} else if (0 != listView.headerContainer.getScrollY()) {
			listView.headerContainer.scrollTo(0, 0);
		}
		if (null != listView.scrollListener) {
			listView.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}
}
