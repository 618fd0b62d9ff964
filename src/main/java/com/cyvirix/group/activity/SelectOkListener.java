/*
 * Single-select callback that passes each click to SelectPersonActivity.handleSelectResult to
 * process the chosen person.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.sortlistview.OnSingleSelectListener;

class SelectOkListener implements OnSingleSelectListener {
	final SelectPersonActivity activity;

	SelectOkListener(SelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.handleSelectResult();
	}
}
