/*
 * Renders one coupon in the voucher-list layout. createView looks up the views by id, and bindView
 * picks a style by the use flag. 0 shows the coupon in normal colours with the expiry time and a
 * red status. 1 swaps in the expired background and pales every text field through inline HTML
 * font colours.
 */
package com.cyvirix.my.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.KimsVolumesBean;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AndroidUtils;

public class CouponHolder extends BaseHolder<KimsVolumesBean.KimsVolumesData> {
	private ImageView icon;
	private TextView amountView;
	private TextView memoView;
	private TextView expireView;
	private TextView labelView;
	private TextView currencyView;
	private RelativeLayout container;
	private TextView titleView;

	@Override
	public View createView() {
		View v = AndroidUtils.inflateView(R.layout.volume_array_view);
		icon = (ImageView) v.findViewById(R.id.volume_Icon);
		amountView = (TextView) v.findViewById(R.id.volume_amount);
		titleView=(TextView) v.findViewById(R.id.provider);
		memoView = (TextView) v.findViewById(R.id.memo_map);
		expireView = (TextView) v.findViewById(R.id.volume_time);
		labelView = (TextView) v.findViewById(R.id.volume_);
		currencyView = (TextView) v.findViewById(R.id.refrigerate);
		container = (RelativeLayout) v.findViewById(R.id.layout);
		return v;
	}

	@Override
	public void bindView() {
		KimsVolumesBean.KimsVolumesData data = this.getData();
		// Values other than 0 and 1 change nothing, so the row keeps whatever the previous item
		// bound to it showed.
		if (data.use == 0) { //未使用
			container.setBackgroundResource(R.drawable.volume_back);
			memoView.setText(data.memo);
			currencyView.setText("￥");
			labelView.setText("优惠券");
			amountView.setText(AmountFormatter.format(data.payment));
			// Expiry and status share one view, with the status in brackets after a space: time
			// "T" and status "S" render as "T (S)".
			expireView.setText(Html.fromHtml("<font color='#999999'>"+data.expireTime+"</font><font color='#fa5151'> ("+data.status+")</font>"));
		} else if (data.use == 1) { // 不可用
			container.setBackgroundResource(R.drawable.volume_back_expired);
			memoView.setText(Html.fromHtml("<font color='#B0B0B0'>"+data.memo+"</font>"));
			amountView.setText(Html.fromHtml("<font color='#F9D9A8'>"+AmountFormatter.format(data.payment)+"</font>"));
			// The currency sign and the label are coloured only in this branch. The 0 branch sets
			// these two views back to plain text.
			currencyView.setText(Html.fromHtml("<font color='#F9D9A8'>"+"￥"+"</font>"));
			labelView.setText(Html.fromHtml("<font color='#F9D9A8'>"+"优惠券"+"</font>"));
			// Unlike the 0 branch, no space comes before the bracketed status here.
			expireView.setText(Html.fromHtml("<font color='#B0B0B0'>"+data.expireTime+"</font><font color='#F8EAEA'>("+data.status+")</font>"));
		}
	}
}
