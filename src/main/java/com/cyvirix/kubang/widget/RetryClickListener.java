/*
 * Retry button handler that asks the StateLayout to load again. loadData resets an error or empty
 * state before starting.
 */
package com.cyvirix.kubang.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final StateLayout layout;

	RetryClickListener(StateLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.loadData();
	}
}
