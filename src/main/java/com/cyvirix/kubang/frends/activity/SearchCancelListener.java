/*
 * On search cancel, hides the result list, empties the adapter and shows the linear view again,
 * reversing SearchAnimationEndListener.
 */
package com.cyvirix.kubang.frends.activity;

import android.view.View;

import com.cyvirix.kubang.frends.widget.ClickHandler;

class SearchCancelListener implements ClickHandler {

	SearchCancelListener(AddFrendActivity addFrendActivity) {
		this.activity = addFrendActivity;
	}

	final AddFrendActivity activity;

	@Override
	public void onClick() {
		activity.lv.setVisibility(View.GONE);
		activity.adapter.clearItems();
		activity.linear.setVisibility(View.VISIBLE);
	}
}
