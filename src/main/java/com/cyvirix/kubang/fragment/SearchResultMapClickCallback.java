/*
 * Click callback that finishes the map fragment's host activity.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.views.ClickCallback;

class SearchResultMapClickCallback implements ClickCallback {

	final SearchResultMapFragment fragment;

	SearchResultMapClickCallback(SearchResultMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick() {
		this.fragment.activity.finish();
	}
}
