/*
 * Click callback that closes the tag selection screen by calling finish on SelectGTagActivity.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.views.ClickCallback;

class SelectTagFinishListener implements ClickCallback {
	final SelectGTagActivity activity;
	
	SelectTagFinishListener(SelectGTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.finish();
	}

}
