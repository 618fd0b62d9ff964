/*
 * Cancelling the progress dialog that tasks open with fragment.cancelListener passes its info,
 * check, grab and submit tasks to AppUtils.cancelTasks in one call.
 */
package com.drarinor;

import android.content.DialogInterface;

import com.cyvirix.kubang.utils.AppUtils;

class CancelListener implements DialogInterface.OnCancelListener {
	final TTDrariNorFragment fragment;

	CancelListener(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppUtils.cancelTasks(true, fragment.infoTask, fragment.checkTask,
				fragment.grabTask, fragment.submitTask);

	}

}
