/*
 * Runs when the search view's show animation ends: it reveals the result list and hides the
 * activity's linear view.
 */
package com.cyvirix.kubang.frends.activity;

import android.view.View;

import com.cyvirix.kubang.frends.widget.RefreshCallback;

class SearchAnimationEndListener implements RefreshCallback {

	SearchAnimationEndListener(AddFrendActivity addFrendActivity) {
		this.activity = addFrendActivity;
	}

	final AddFrendActivity activity;

	@Override
	public void onRefresh() {
		activity.lv.setVisibility(View.VISIBLE);
		activity.linear.setVisibility(View.GONE);
	}
}
