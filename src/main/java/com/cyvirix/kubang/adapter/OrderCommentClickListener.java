/*
 * Opens the shop comments screen for a status 10 or 31 order and starts it for a result with
 * request code 3. OrderListAdapter wraps this listener so that the clicked order is recorded as
 * selectedOrder before it runs, which lets setSelectedScore mark that order once the screen
 * returns.
 */
package com.cyvirix.kubang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.search.ResultCode;
import com.cyvirix.search.ShopCommentsAtivity;

class OrderCommentClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	final RewardsItem order;

	OrderCommentClickListener(OrderListAdapter orderListAdapter,
			RewardsItem rewardsItem) {
		this.adapter = orderListAdapter;
		this.order = rewardsItem;
	}

	@Override
	public void onClick(View view) {

		TableInfo tableInfo = new TableInfo();
		tableInfo.setProviderId(order.getProviderId());
		tableInfo.setProviderName(order.getProviderName());
		tableInfo.setIcon(order.shopIcon);
		Intent intent = ShopCommentsAtivity.goToShopCommentsAtivity(
				adapter.context, tableInfo, ResultCode.SHOP_DETAIL_PAGE, "");
		((Activity) adapter.context).startActivityForResult(intent, 3);

	}

}
