/*
 * Opens the shop comments screen for a status 25 order. It builds a TableInfo from the order's
 * provider id, name and shop icon, gets the Intent from ShopCommentsAtivity and starts it for a
 * result with request code 3. The adapter's context must be an Activity because it is cast to one.
 */
package com.cyvirix.kubang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.search.ResultCode;
import com.cyvirix.search.ShopCommentsAtivity;

class DetailCommentClickListener implements View.OnClickListener {
	final RewardsItem order;
	final OrderListAdapter adapter;

	DetailCommentClickListener(OrderListAdapter orderListAdapter, RewardsItem item) {
		this.adapter = orderListAdapter;
		this.order = item;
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
