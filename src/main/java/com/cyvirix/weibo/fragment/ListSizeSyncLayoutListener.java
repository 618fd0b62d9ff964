/*
 * Layout listener that resizes the fragment's empty view to the given view's measured width and
 * height, then unregisters itself from that view's tree observer.
 */
package com.cyvirix.weibo.fragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ListSizeSyncLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WeiboListFragment fragment;
	final View view;

	ListSizeSyncLayoutListener(WeiboListFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		try {
			ViewGroup.LayoutParams params = fragment.emptyView.getLayoutParams();
			params.height = view.getHeight();
			params.width = view.getWidth();
			fragment.emptyView.setLayoutParams(params);
			// The non-deprecated removal method exists only from API 16, so older devices use the
			// older spelling. If an exception occurs earlier, the listener stays registered.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
