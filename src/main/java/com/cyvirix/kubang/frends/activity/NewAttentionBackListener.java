/*
 * Top bar back callback that sets RESULT_CANCELED before finishing NewAttentionMeActivity, so a
 * caller waiting for a result sees a cancel.
 */
package com.cyvirix.kubang.frends.activity;

import android.app.Activity;

import com.cyvirix.kubang.views.ClickCallback;

class NewAttentionBackListener implements ClickCallback {

	NewAttentionBackListener(NewAttentionMeActivity activity) {
		this.activity = activity;
	}

	final NewAttentionMeActivity activity;

	@Override
	public void onClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
