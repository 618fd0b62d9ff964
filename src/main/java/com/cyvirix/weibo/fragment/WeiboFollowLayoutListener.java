/*
 * One-shot global-layout listener that sizes the fragment's emptyView to the target view's width
 * and height and then unregisters itself, so later layout passes do not resize it again.
 */
package com.cyvirix.weibo.fragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class WeiboFollowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WeiboFollowFragment fragment;
	final View target;

	WeiboFollowLayoutListener(WeiboFollowFragment fragment, View target) {
		this.fragment = fragment;
		this.target = target;
	}

	@Override
	public void onGlobalLayout() {
		try {
			ViewGroup.LayoutParams params = fragment.emptyView
					.getLayoutParams();
			params.height = target.getHeight();
			params.width = target.getWidth();
			fragment.emptyView.setLayoutParams(params);
			// removeOnGlobalLayoutListener exists from API 16 (Jelly Bean), and older devices use
			// removeGlobalOnLayoutListener instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				target.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			} else {
				target.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
