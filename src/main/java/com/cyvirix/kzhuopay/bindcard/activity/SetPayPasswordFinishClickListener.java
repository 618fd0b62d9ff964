/*
 * Click handler that closes the common dialog and then finishes the set-password activity, ending
 * the flow on that button.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.view.View;

class SetPayPasswordFinishClickListener implements View.OnClickListener {
	final SetPayPasswordActivity activity;

	SetPayPasswordFinishClickListener(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.finish();
	}
}
