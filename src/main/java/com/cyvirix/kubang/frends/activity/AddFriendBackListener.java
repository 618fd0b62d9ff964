/*
 * Top bar back callback that finishes AddFrendActivity, returning the user to the previous screen.
 */
package com.cyvirix.kubang.frends.activity;

import com.cyvirix.kubang.views.ClickCallback;

class AddFriendBackListener implements ClickCallback {

	AddFriendBackListener(AddFrendActivity addFrendActivity) {
		this.activity = addFrendActivity;
	}

	final AddFrendActivity activity;

	@Override
	public void onClick() {
		activity.finish();
	}
}
