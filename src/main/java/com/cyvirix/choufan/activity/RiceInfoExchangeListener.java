/*
 * Click handler that dismisses RiceInfoActivity's common dialog and then calls its exchangeRice.
 */
package com.cyvirix.choufan.activity;

import android.view.View;

class RiceInfoExchangeListener implements View.OnClickListener {

	RiceInfoExchangeListener(RiceInfoActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.exchangeRice();
	}

	final RiceInfoActivity activity;
}
