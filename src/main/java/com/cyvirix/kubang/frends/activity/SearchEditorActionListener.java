package com.cyvirix.kubang.frends.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	SearchEditorActionListener(AddFrendActivity addFrendActivity) {
		this.activity = addFrendActivity;
	}

	final AddFrendActivity activity;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// actionId 3 is the IME search action; a hardware Enter key also triggers a search.
		if (actionId == 3 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.getSearchResult();
			}
			// Returning true consumes the event.
			return true;
		}
		return false;
	}
}
