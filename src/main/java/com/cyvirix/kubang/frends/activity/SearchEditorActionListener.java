/*
 * Turns the search box's editor action into a call to AddFrendActivity.getSearchResult.
 */
package com.cyvirix.kubang.frends.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	SearchEditorActionListener(AddFrendActivity addFrendActivity) {
		this.activity = addFrendActivity;
	}

	final AddFrendActivity activity;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The IME search action or a hardware Enter key triggers a search.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// A hardware Enter sends both down and up events; searching only on ACTION_DOWN, or
			// when there is no event, avoids two searches per press.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.getSearchResult();
			}
			// Returning true consumes the action, including the up event that does not search.
			return true;
		}
		return false;
	}
}
