/*
 * Click handler that dismisses RiceInfoActivity's common dialog and then calls its closeRice.
 */
package com.cyvirix.choufan.activity;

import android.view.View;

class RiceInfoCloseListener implements View.OnClickListener {

	RiceInfoCloseListener(RiceInfoActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.closeRice();
	}

	final RiceInfoActivity activity;
}
