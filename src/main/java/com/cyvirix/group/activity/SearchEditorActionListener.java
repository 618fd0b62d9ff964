/*
 * Starts a keyword group search when the keyboard search action or Enter is used in the search
 * field.
 */
package com.cyvirix.group.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyvirix.kubang.utils.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchGroupActivity activity;

	SearchEditorActionListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent event) {
		boolean retVal = true;
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Enter sends separate down and up events; only ACTION_DOWN starts a search, and the
			// other returns true so it is consumed without a second load.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return retVal;
			}
			AppUtils.hideSoftInput(activity.context);
			activity.pageNo = 1;
			// This flag makes SearchGroupTask call the keyword search instead of the
			// recommendations.
			activity.isSearchMode = true;
			activity.startLoadGroup();
		} else {
			// Returning false leaves other editor actions to default handling.
			retVal = false;
		}

		return retVal;
	}
}
