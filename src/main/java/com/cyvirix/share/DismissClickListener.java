/*
 * Click handler for the share dialog that plays the hide animation first; DismissAnimationListener
 * dismisses the dialog when that animation ends.
 */
package com.cyvirix.share;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	DismissClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.hideAnimation(new DismissAnimationListener(this));
	}
}
