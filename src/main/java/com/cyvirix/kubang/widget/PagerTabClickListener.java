/*
 * Click handler for one tab. It switches the tab's ViewPager to the page at the stored index.
 */
package com.cyvirix.kubang.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

	final PagerTab tab;
	final int index;

	PagerTabClickListener(PagerTab tab, int index) {
		this.tab = tab;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		tab.viewPager.setCurrentItem(index);
	}
}
