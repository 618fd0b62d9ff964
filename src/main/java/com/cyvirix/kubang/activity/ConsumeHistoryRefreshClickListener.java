package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * 空页面点击：重新加载第一页
 */
class ConsumeHistoryRefreshClickListener implements View.OnClickListener {
	final ConsumeHistoryActivity activity;

	ConsumeHistoryRefreshClickListener(ConsumeHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onXRefresh();
	}
}
