/*
 * Top-bar back callback that finishes the ShopCommentsAtivity it was built with.
 */
package com.cyvirix.search;

import com.cyvirix.kubang.views.ClickCallback;

/**
 * 返回点击监听器的应用程序类。
 */
class BackClickListener implements ClickCallback {
	final ShopCommentsAtivity	activity;

	BackClickListener(ShopCommentsAtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
