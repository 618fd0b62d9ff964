/*
 * One-shot layout listener. After the tab's first layout it unregisters itself, records the
 * pager's current page as leftTabIndex, and reports that page to the page change listener if one
 * is set.
 */
package com.cyvirix.kubang.widget;

import android.view.ViewTreeObserver;

class PagerTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerTab tab;

	PagerTabLayoutListener(PagerTab tab) {
		this.tab = tab;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so that later layout passes do not repeat this callback.
		tab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		tab.leftTabIndex = tab.viewPager.getCurrentItem();
		if (tab.pageChangeListener != null) {
			tab.pageChangeListener.onPageSelected(tab.leftTabIndex);
		}
	}
}
