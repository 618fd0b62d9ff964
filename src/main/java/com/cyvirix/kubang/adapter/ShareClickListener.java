package com.cyvirix.kubang.adapter;

import android.view.View;

import com.cyvirix.kubang.api.RewardsItem;

/**
 * Passes an order's share data to the adapter's ShareListener, if one is set, as eight strings in
 * a fixed order. The order is saved amount, purchase amount, provider name and consume code, then
 * purchase, saved, coupon and paid amounts again. Every amount is a raw cent value.
 */
class ShareClickListener implements View.OnClickListener {
	final RewardsItem order;
	final OrderListAdapter adapter;

	ShareClickListener(OrderListAdapter orderListAdapter,
			RewardsItem rewardsItem) {
		this.adapter = orderListAdapter;
		this.order = rewardsItem;
	}

	@Override
	public void onClick(View v) {
		if (adapter.shareListener != null) {
			int savedAmt = order.getSavedAmt();
			int buyAmt = order.getFakeConsumeAmt();
			adapter.shareListener.share(savedAmt + "", buyAmt + "",
					order.getProviderName(), order.getConsumCode(),
					order.getFakeConsumeAmt() + "", order.getSavedAmt() + "",
					order.getPaperAmt() + "", order.getConsumeAmt() + "");
		}

	}

}
