/*
 * When run, makes the map fragment's back button visible, so the change can be posted for later.
 */
package com.cyvirix.kubang.fragment;

import android.view.View;

class SearchResultMapShowRunnable implements Runnable {

	final SearchResultMapFragment fragment;

	SearchResultMapShowRunnable(SearchResultMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.backButton.setVisibility(View.VISIBLE);
	}
}
