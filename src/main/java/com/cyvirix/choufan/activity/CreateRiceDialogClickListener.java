/*
 * Handles a tap on the guide target: it closes the guide, then forwards the tap to
 * RiceMainFragment's own onClick as if createRiceButton itself had been clicked.
 */
package com.cyvirix.choufan.activity;

import android.view.View;

import com.cs.guide.GuideDialog;

class CreateRiceDialogClickListener implements View.OnClickListener {
	final GuideDialog dialog;
	final CreateRiceCallback createTask;

	CreateRiceDialogClickListener(CreateRiceCallback createTask, GuideDialog dialog) {
		this.createTask = createTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		createTask.fragment.onClick(createTask.fragment.createRiceButton);
	}

}
