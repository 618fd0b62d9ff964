/*
 * Recomputes the activity's real pay amount whenever an item in a checkable group is checked or
 * unchecked, whatever the new state.
 */
package com.cyvirix.kubang.activity;

import com.cs.view.GroupCheckable;
import com.cs.view.OnItemCheckListener;

/**
 * 重新计算监听器
 *
 */
class ComputeOnChangeListener implements OnItemCheckListener {

	final ChoosePayActivity activity;

	ComputeOnChangeListener(ChoosePayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemChecked(GroupCheckable group, boolean isChecked) {
		activity.computeRealPayAmt();
	}
}
