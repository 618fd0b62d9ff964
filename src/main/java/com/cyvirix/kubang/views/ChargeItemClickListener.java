/*
 * Highlights the tapped payment option in the grid and records its code in the dialog's payMethod.
 */
package com.cyvirix.kubang.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * 充值方式的点击监听，仅仅对点击方式进行转换
 * 
 */
class ChargeItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.mGridAdapter.selectPosition(position);
		// Chooses by item id, not position: 2 sets "AliClent", 4 "UniPay", 5 "Weixin", and any
		// other id an empty string.
		switch ((int) id) {
			case 2:
				dialog.payMethod = "AliClent";
				break;
			case 4:
				dialog.payMethod = "UniPay";
				break;
			case 5:
				dialog.payMethod = "Weixin";
				break;
			default:
				dialog.payMethod = "";
				break;
		}

	}

	ChargeItemClickListener(ChargeDialog chargeDialog) {
		dialog = chargeDialog;
	}

	final ChargeDialog dialog;
}
