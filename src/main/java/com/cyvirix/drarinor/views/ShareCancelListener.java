package com.cyvirix.drarinor.views;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareCancelListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	/**
	 * Cancel animates out through ShareDismissListener, not through hideGrid.
	 */
	@Override
	public void onClick(View v) {
		dialog.gridView.animateOut(new ShareDismissListener(this));
	}

}
