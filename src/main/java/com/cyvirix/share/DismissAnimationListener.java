/*
 * Animation callback that dismisses the share dialog once the hide animation ends. It reaches the
 * dialog through the DismissClickListener that created it and ignores start and repeat events.
 */
package com.cyvirix.share;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
	final DismissClickListener clickListener;

	DismissAnimationListener(DismissClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		clickListener.dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
