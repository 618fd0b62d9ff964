/*
 * When the dialog is dismissed, cancels the owning invite view's urlTask through
 * AppUtils.cancelTasks, passing true as its first argument.
 */
package com.cyvirix.chat.ui;

import android.content.DialogInterface;

import com.cyvirix.kubang.utils.AppUtils;

class GroupInviteDismissListener implements DialogInterface.OnDismissListener {
	final ChatGInviteReceive owner;

	GroupInviteDismissListener(ChatGInviteReceive chatGInviteReceive) {
		super();
		this.owner = chatGInviteReceive;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUtils.cancelTasks(true, owner.urlTask);
	}
}
