/*
 * Caches the child views of one order row so OrderListAdapter can rebind a recycled row without
 * findViewById. shareView, commentView and codeView receive the per-status click listeners.
 */
package com.cyvirix.kubang.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderViewHolder {
	final OrderListAdapter owner;
	TextView providerNameView;// 商家名
	TextView originalPriceView;// 购买金额
	RelativeLayout paperAmtLayout;
	TextView paperAmtView;// 优惠券金额
	TextView consumeCodeView;// 核销码
	TextView tradeIdView;// 订单编号
	TextView timeView;// 核销时间
	TextView payChannelView;// 第三方支付平台
	TextView savedAmtView;// 优惠金额
	TextView consumeAmtView;// 付款金额
	ImageView statusIcon;
	TextView shareView;
	TextView commentView;
	TextView codeView;

	OrderViewHolder(OrderListAdapter owner) {
		this.owner = owner;
	}
}
