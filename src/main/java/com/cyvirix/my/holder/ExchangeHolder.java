/*
 * Renders an exchangeable voucher with an exchange button and runs the exchange when the button is
 * tapped. bindView fills in the provider, count, amount, consumption and validity text and shows
 * the button. onClick puts the button into a busy state and starts an ExchangeTask. That task
 * reads voucher, exchangeButton, background and context from this holder and updates them with the
 * result.
 */
package com.cyvirix.my.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.KimsVolumesBean.KimsVolumesData;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AndroidUtils;

/**
 * 可兑换券的信息
 *
 */
public class ExchangeHolder extends BaseHolder<KimsVolumesData> implements View.OnClickListener{
	private TextView consumeView;
	private TextView countView;
	private TextView expiryView;
	private ImageView statusIcon;
	private TextView amountView;
	private TextView providerView;
	ImageView background;
	Button exchangeButton;
	/**
	 * 兑换任务
	 */
	ExchangeTask exchangeTask;
	KimsVolumesData voucher;
	/**
	 * Passed to the error handler when an exchange fails; it stays null unless setContext is
	 * called first.
	 */
	Context context;

	public  void setContext(Context context){
		this.context=context;
	}

	
	@Override
	public View createView() {
		View v = AndroidUtils.inflateView(R.layout.volume_array_view);
		statusIcon = (ImageView) v.findViewById(R.id.volume_Icon);
		amountView = (TextView) v.findViewById(R.id.volume_amount);
		providerView = (TextView) v.findViewById(R.id.provider);
		countView = (TextView) v.findViewById(R.id.memo_map);
		expiryView = (TextView) v.findViewById(R.id.volume_time);
		consumeView = (TextView) v.findViewById(R.id.volume_);
		background = (ImageView) v.findViewById(R.id.volume_background);
		exchangeButton = (Button) v.findViewById(R.id.volume_exchange);
		exchangeButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void bindView() {
		voucher = this.getData();
		background.setBackgroundResource(R.drawable.ic_voucher_exchange);
		providerView.setText(voucher.providerName);
		countView.setText(voucher.countMsg);
		amountView.setText("￥" + AmountFormatter.format(voucher.amt));
		consumeView.setText(voucher.consumeMsg);
		// The validity text joins purchase time and expire time with a dash, as in "使用期限:A-B".
		expiryView.setText("使用期限:"+voucher.purchaseTime + '-' + voucher.expireTime);
		statusIcon.setVisibility(View.GONE);// 图标消失
		exchangeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {// 兑换
		exchangeButton.setText("兑换中");
		exchangeTask = new ExchangeTask(this);
		// Disabling the button before execute stops a second tap from starting another request;
		// ExchangeTask enables it again only on failure.
		exchangeButton.setEnabled(false);
		// The single empty string is never read by the request, which takes its parameters from
		// the bound voucher.
		exchangeTask.execute(new String[]{""});

	}
}
