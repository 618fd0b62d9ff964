package com.cyvirix.chat.activity;

import com.cyvirix.kubang.activity.SearchShopActivity;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.views.ClickCallback;

/**
 * The query icon on the shop message page opens the list of followed shops.
 */
class TopbarRightClickListener implements ClickCallback {

	final ShopConversationListActivity activity;

	TopbarRightClickListener(ShopConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.startActivity(SearchShopActivity.getLaunchIntent(activity, ShopListMode.MODE_SHOPATTENTION));
	}
}
