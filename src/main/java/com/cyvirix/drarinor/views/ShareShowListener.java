/*
 * Starts ShareDialog's grid entrance animation once the dialog is shown.
 */
package com.cyvirix.drarinor.views;

import android.content.DialogInterface;

class ShareShowListener implements DialogInterface.OnShowListener {
	final ShareDialog dialog;

	ShareShowListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		try {
			// Any exception from the animation is printed and swallowed, so the show callback
			// carries on.
			if (this.dialog.gridView != null) {
				this.dialog.gridView.animateIn(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
