/*
 * Handles a click on a status 25 order's share button by showing a short toast that orders not yet
 * redeemed can't be shared.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;
import android.widget.Toast;

class UnverifiedShareClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;

	UnverifiedShareClickListener(OrderListAdapter orderListAdapter) {
		this.adapter = orderListAdapter;
	}

	@Override
	public void onClick(View view) {
		Toast.makeText(adapter.context, "未核销订单不能分享哦~~", Toast.LENGTH_SHORT)
				.show();
	}

}
