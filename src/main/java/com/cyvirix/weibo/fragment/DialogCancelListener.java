package com.cyvirix.weibo.fragment;

import android.content.DialogInterface;

import com.cyvirix.kubang.utils.AppUtils;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final RewardListLoadTask owner;

	DialogCancelListener(RewardListLoadTask owner) {
		this.owner = owner;
	}

	/**
	 * When the dialog is cancelled, the fragment's loadTask is passed to AppUtils.cancelTasks.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		AppUtils.cancelTasks(true, owner.fragment.loadTask);
	}
}
