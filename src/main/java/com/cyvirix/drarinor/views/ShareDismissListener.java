package com.cyvirix.drarinor.views;

import android.view.animation.Animation;

/**
 * Dismisses the share dialog once the grid has animated out.
 */
class ShareDismissListener implements Animation.AnimationListener {
	final ShareCancelListener listener;

	ShareDismissListener(ShareCancelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listener.dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
