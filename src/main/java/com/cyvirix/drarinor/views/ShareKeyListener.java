/*
 * Key listener for ShareDialog that turns the back key into its animated close.
 */
package com.cyvirix.drarinor.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ShareKeyListener implements DialogInterface.OnKeyListener {
	final ShareDialog dialog;

	ShareKeyListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the key, so the default back handling does not dismiss the
			// dialog at once.
			this.dialog.hideGrid();
			return true;
		default:
			return false;
		}
	}

}
