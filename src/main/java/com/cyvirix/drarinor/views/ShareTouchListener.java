/*
 * Touch listener that closes ShareDialog through its animated hideGrid.
 */
package com.cyvirix.drarinor.views;

import android.view.MotionEvent;
import android.view.View;

class ShareTouchListener implements View.OnTouchListener {
	final ShareDialog dialog;

	ShareTouchListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.hideGrid();
		// Every touch event on the grid is consumed.
		return true;
	}

}
