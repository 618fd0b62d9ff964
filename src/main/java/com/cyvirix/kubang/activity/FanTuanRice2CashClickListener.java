package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

/**
 * 提现：打开饭团提现页
 */
class FanTuanRice2CashClickListener implements View.OnClickListener {

	final FanTuanActivity activity;

	FanTuanRice2CashClickListener(FanTuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Rice2CashActivity.class));
	}
}
