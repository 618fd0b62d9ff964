/*
 * Forwards a click to the held PrepareRiceFragment by calling its loadData with true.
 */
package com.cyvirix.choufan.activity;

import android.view.View;

class PrepareRiceClickListener implements View.OnClickListener {
	final PrepareRiceFragment fragment;
	PrepareRiceClickListener(PrepareRiceFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadData(true);
	}
}
