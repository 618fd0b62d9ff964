/*
 * Handles a click on a cancelled or expired order's share button by showing a short toast that
 * cancelled orders can't be shared.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;
import android.widget.Toast;

class CancelledShareClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	CancelledShareClickListener(OrderListAdapter orderListAdapter) {
		this.adapter = orderListAdapter;
	}

	@Override
	public void onClick(View view) {
		Toast.makeText(adapter.context, "已取消的订单不能分享哦", Toast.LENGTH_SHORT)
				.show();
	}

}
