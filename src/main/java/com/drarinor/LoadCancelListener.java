/*
 * When the loading dialog is cancelled, shows the cancel text and the bottom bar again; it changes
 * views only and does not call cancel on the task.
 */
package com.drarinor;

import android.content.DialogInterface;
import android.view.View;

class LoadCancelListener implements DialogInterface.OnCancelListener {
	final LoadDataTask task;

	LoadCancelListener(LoadDataTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.fragment.rewardText.setText("取消加载，点击屏幕刷新");
		task.fragment.bottomBar.setVisibility(View.VISIBLE);
	}

}// end LoadCancelListener
