/*
 * Shows one balance record as a list row: createView inflates the layout and injects the three
 * text views, and bindView fills them from the item passed to setData. Type "0" shows the amount
 * as a dark debit with a minus sign, and type "1" shows it as a green credit with a plus sign. The
 * time and memo are shown for either type.
 */
package com.cyvirix.my.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.KZhuoBalanceBean.KZhuoBalanceData;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AndroidUtils;

public class BalanceHolder extends BaseHolder<KZhuoBalanceData> {
	@ViewInject(R.id.volume_amount)
	private TextView priceView;
	@ViewInject(R.id.ace_belongtouser_bill_usage_tail_two)
	private TextView timeView;
	@ViewInject(R.id.ace_belongtouser_bill_main_upload_tail_one)
	private TextView memoView;
	private KZhuoBalanceData balance;

	@Override
	public View createView() {
		View v = AndroidUtils.inflateView(R.layout.zhuobalance_view);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void bindView() {
		balance = this.getData();
		if (balance != null) {
			// Any other type leaves the amount text and colour as the previous item bound to this
			// reused row left them.
			if ("0".equals(balance.type)) {
				priceView.setText("-￥"+AmountFormatter.format(balance.price));
				priceView.setTextColor(Color.parseColor("#252525"));
			} else if ("1".equals(balance.type)) {
				priceView.setTextColor(Color.parseColor("#1ab550"));
				priceView.setText("+￥"+AmountFormatter.format(balance.price));
			}
			timeView.setText(balance.purchaseTime);
			memoView.setText(balance.memo);
		}
	}
}
