package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * The default back button: the activity handles it as the Back key.
 */
class BaseActivityClickListener implements View.OnClickListener {

	final BaseFragmentActivity activity;
	
	BaseActivityClickListener(BaseFragmentActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
