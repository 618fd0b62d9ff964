/*
 * Builds one payment record row from item_pay_record and fills it from a ConsumeItemBean.
 * createView must run before bindOrder, since it looks up the six TextViews that bindOrder writes.
 * bindOrder then sets visibility by consume type, formats the order and paid amounts, and turns
 * the status code into a coloured label.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.consume.ConsumeItemBean;
import com.cyvirix.kubang.utils.AppUtils;

class PayRecordViewHolder {
	TextView providerView;
	TextView timeView;
	TextView amountView;
	TextView statusView;
	TextView typeView;
	TextView paidView;
	final OrderAdapter owner;
	PayRecordViewHolder(final OrderAdapter orderAdapter) {
		this.owner = orderAdapter;
	}
	
	public View createView(Context context) {
		View itemView = View.inflate(context, R.layout.item_pay_record, null);
		providerView = (TextView) itemView.findViewById(R.id.tv_providername);
		amountView = (TextView) itemView.findViewById(R.id.tv_pay);
		paidView = (TextView) itemView.findViewById(R.id.tv_paid);

		timeView = (TextView) itemView.findViewById(R.id.tv_time);
		statusView = (TextView) itemView.findViewById(R.id.tv_status);
		typeView = (TextView) itemView.findViewById(R.id.tv_type);
		return itemView;
	}

	public void bindOrder(ConsumeItemBean order) {
		if (order!=null) {
			String consumeType = order.getConsumeType();
			// Type "00" shows the type and paid lines; "01" and "02" hide them, the type line
			// keeping its space (INVISIBLE) and the paid line collapsing (GONE). Any other type
			// leaves the provider text and visibilities as the recycled row had them.
			if ("00".equals(consumeType)) {
				typeView.setVisibility(View.VISIBLE);
				providerView.setText(order.getProviderName());
				paidView.setVisibility(View.VISIBLE);
			}else if ("01".equals(consumeType)) {
				typeView.setVisibility(View.INVISIBLE);
				providerView.setText(order.getProviderName());
				paidView.setVisibility(View.GONE);
			}else if ("02".equals(consumeType)) {
				typeView.setVisibility(View.INVISIBLE);
				providerView.setText(order.getProviderName());
				paidView.setVisibility(View.GONE);
			}
			// Amounts arrive as numeric strings in hundredths and are divided by 100, e.g. "1250"
			// gives 12.5 before formatting with pattern #0.00; a null or non-numeric string throws
			// from parseDouble.
			Double retailPrice=Double.parseDouble(order.getRetailPrice());
			amountView.setText("订单金额： ￥"+AppUtils.formatDecimal(retailPrice / 100, "#0.00"));
			timeView.setText(order.getConsumeTime());
			String consumeAmt = order.getConsumeAmt();
			// A null paid amount clears the text so a recycled row does not keep the previous
			// order's figure.
			if (consumeAmt!=null) {
				Double paidAmount=Double.parseDouble(consumeAmt);
				paidView.setText("实际支付： ￥"+AppUtils.formatDecimal(paidAmount / 100, "#0.00"));
			}else {
				paidView.setText("");
			}
			String consumeStatus = order.getConsumeStatus();
			// consumeStatus must not be null. Codes "10", "31" and "01" share one grey label;
			// unlisted codes leave whatever label the row last showed.
			if (consumeStatus.equals("25")) {
				statusView.setText(Html.fromHtml("<font color='#ffda44'>待核销</font>"));
			}else if (consumeStatus.equals("10")||consumeStatus.equals("31")||consumeStatus.equals("01")) {
				statusView.setText(Html.fromHtml("<font color='#999999'>已支付</font>"));
			}else if (consumeStatus.equals("30")) {
				statusView.setText(Html.fromHtml("<font color='#fa5151'>已退款</font>"));
			}else if (consumeStatus.equals("60")) {
				statusView.setText(Html.fromHtml("<font color='#fa5151'>已退货</font>"));
			}else if (consumeStatus.equals("07")) {
				statusView.setText(Html.fromHtml("<font color='#fa5151'>支付失败</font>"));
			}else if (consumeStatus.equals("24")) {
				statusView.setText(Html.fromHtml("<font color='#999999'>已过期</font>"));
			}else if (consumeStatus.equals("15")) {
				statusView.setText(Html.fromHtml("<font color='#999999'>其他</font>"));
			}
			
		}
		
		
		
	}
}
