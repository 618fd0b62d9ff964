package com.cyvirix.kubang.activity;

import android.view.View;

class FanTuanCloseListener implements View.OnClickListener {

	final FanTuanActivity activity;

	FanTuanCloseListener(FanTuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
