/*
 * Checks and selects the first visible list row, clamped to the range between the header views and
 * the footer views.
 */
package com.cyvirix.choufan.activity;

import com.cyvirix.kubang.utils.LogUtils;

class SelectVisibleItemRunnable implements Runnable {
	final TigerRiceActivity activity;

	SelectVisibleItemRunnable(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void run() {

		try {
			int selectIndex = activity.mListView.getFirstVisiblePosition();
			int headerVCount = activity.mListView.getHeaderViewsCount();
			int footerVCount = activity.mListView.getFooterViewsCount();
			int maxItemCount = activity.mListView.getCount();
			if (selectIndex < headerVCount) {
				selectIndex = headerVCount;
			}
			// For example, with 2 headers, 1 footer and 10 positions, indices below 2 become 2 and
			// indices above 8 become 8.
			if (selectIndex > maxItemCount - footerVCount - 1) {
				selectIndex = maxItemCount - footerVCount - 1;
			}
			LogUtils.log("test.chen", "getFirstVisiblePosition === " + selectIndex);
			activity.mListView.setItemChecked(selectIndex, true);
			activity.mListView.setSelection(selectIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
