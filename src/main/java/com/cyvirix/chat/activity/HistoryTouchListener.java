package com.cyvirix.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class HistoryTouchListener implements View.OnTouchListener {

	final ChatAllHistoryFragment fragment;

	HistoryTouchListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Touching the list closes the keyboard; returning false keeps scrolling and clicks working.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideKeyboard();
		return false;
	}
}
