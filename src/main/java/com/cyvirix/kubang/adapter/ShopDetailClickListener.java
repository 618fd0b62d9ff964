/*
 * Opens the shop detail screen for the order stored in the clicked view's tag, which
 * OrderListAdapter sets on the provider name view on every bind. A missing tag or a tag of the
 * wrong type throws, and the exception is only printed, so the click has no effect.
 */
package com.cyvirix.kubang.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.search.ShopDetailPageActivity;

class ShopDetailClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	ShopDetailClickListener(OrderListAdapter orderListAdapter) {
		this.adapter = orderListAdapter;
	}

	@Override
	public void onClick(View view) {
		try {
			RewardsItem item = (RewardsItem) view.getTag();
			String shopid = item.getProviderId();
			Intent intent = ShopDetailPageActivity.getShopDetailPageActivity(
					adapter.context, shopid);
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
