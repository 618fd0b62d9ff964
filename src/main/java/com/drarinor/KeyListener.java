/*
 * While the search panel is visible, the back key closes it and is consumed; any other key, or
 * back with the panel hidden, returns false so normal handling continues.
 */
package com.drarinor;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
	final TTDrariNorFragment fragment;

	KeyListener(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& fragment.searchPanel.getVisibility() == View.VISIBLE) {
			fragment.hideSearchInput();
			result = true;
		}
		return result;
	}
}// end KeyListener
