/*
 * View click listener that passes every click to SelectPersonActivity.handleSelectResult, ignoring
 * which view fired it.
 */
package com.cyvirix.group.activity;

import android.view.View;

class HandleSelectClickListener implements View.OnClickListener {
	final SelectPersonActivity activity;

	HandleSelectClickListener(SelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.handleSelectResult();
	}
}
