package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

import com.drarinor.AvailableVouchersActivity;

/**
 * 打开优惠券列表监听器
 * 
 */
class OpenVouchersRetryListener implements View.OnClickListener {

	final BonusComputeTask bonusActivityHolder;

	OpenVouchersRetryListener(BonusComputeTask bonusActivityHolder){
		this.bonusActivityHolder = bonusActivityHolder;
	}
	@Override
	public void onClick(View v) {
		// Attached when vouchers exist but none were applied. It opens the same voucher list, with
		// the result under request code CHOOSEVOLUM.
		Intent orderIntent = new Intent(
				bonusActivityHolder.activity, AvailableVouchersActivity.class);
		orderIntent.putExtra("bonusInfo", bonusActivityHolder.activity.bonusInfo);
		orderIntent.putExtra("mTableInfo", bonusActivityHolder.activity.mTableInfo.providerId);
		bonusActivityHolder.activity.startActivityForResult(orderIntent, ChoosePayActivity.CHOOSEVOLUM);
		bonusActivityHolder.activity
				.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
	}
}
