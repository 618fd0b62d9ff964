/*
 * Shows a BarcodeDialog with an order's consume code and code string when the code button is
 * clicked. The dialog is stored on the adapter, and any earlier one is dismissed before it is
 * replaced, so at most one stays open.
 */
package com.cyvirix.kubang.adapter;

import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.views.BarcodeDialog;

class CodeDialogClickListener implements View.OnClickListener {

	final RewardsItem order;
	final OrderListAdapter adapter;

	CodeDialogClickListener(OrderListAdapter orderListAdapter,
			RewardsItem item) {
		this.adapter = orderListAdapter;
		this.order = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.codeDialog == null) {
			adapter.codeDialog = new BarcodeDialog(adapter.context,
					R.style.Dialog, order.getConsumCode(), order.codeString);
		} else {
			adapter.codeDialog.dismiss();
			adapter.codeDialog = new BarcodeDialog(adapter.context,
					R.style.Dialog, order.getConsumCode(), order.codeString);
		}
		adapter.codeDialog.show();
	}

}
