/*
 * Handles a click on a cancelled order's comment button by showing a short toast that cancelled
 * orders can't be commented on.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;
import android.widget.Toast;

class CancelledCommentClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	CancelledCommentClickListener(OrderListAdapter orderListAdapter) {
		this.adapter = orderListAdapter;
	}

	@Override
	public void onClick(View view) {
		Toast.makeText(adapter.context, "已取消订单不能评论哦~~", Toast.LENGTH_SHORT)
				.show();
	}

}
