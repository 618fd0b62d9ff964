/*
 * Single-select callback that passes each click to SelectPersonActivity.handleSelectResult, which
 * processes the current person selection.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.sortlistview.OnSingleSelectListener;

class ConfirmSelectListener implements OnSingleSelectListener {
	final SelectPersonActivity activity;

	ConfirmSelectListener(SelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.handleSelectResult();
	}

}
