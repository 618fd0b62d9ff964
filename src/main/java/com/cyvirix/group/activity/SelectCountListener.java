/*
 * Forwards each change in the number of selected people to
 * SelectPersonActivity.initTopbarRightCount.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.sortlistview.OnSelectionCountListener;

class SelectCountListener implements OnSelectionCountListener {
	final SelectPersonActivity activity;

	SelectCountListener(SelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionCountChanged(int count) {
		activity.initTopbarRightCount(count);
	}
}
