package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Passes the click on to BaseFragmentActivity.access$001 with the wrapped activity.
 */
class BaseActivityClickListener implements View.OnClickListener {

	final BaseFragmentActivity activity;
	
	BaseActivityClickListener(BaseFragmentActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public void onClick(View v) {
		BaseFragmentActivity.access$001(activity);
	}

}
