package com.cyvirix.group.activity;

import com.cyvirix.kubang.views.ClickCallback;

/**
 * 顶栏返回：关闭搜索群页面。
 */
class SearchGroupBackClickListener implements ClickCallback {
	final SearchGroupActivity activity;

	SearchGroupBackClickListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
