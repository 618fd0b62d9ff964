/*
 * View click listener that closes the activity's common dialog through dismissCommonDialog,
 * whichever view was clicked.
 */
package com.cyvirix.group.activity;

import android.view.View;

class DismissCommonDialogListener implements View.OnClickListener {
	final SelectPersonActivity activity;
	
	DismissCommonDialogListener(SelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dismissCommonDialog();
	}
}
