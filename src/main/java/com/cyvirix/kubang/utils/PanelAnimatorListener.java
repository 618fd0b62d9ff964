/*
 * Animator listener that PushActionHandler.showSlidePanel sets on its AnimatedDialog. It waits
 * until the animator reports its end, then loads the stored URL into the HongBaoDetailView panel.
 * The start, cancel and repeat callbacks do nothing.
 */
package com.cyvirix.kubang.utils;

import android.animation.Animator;

import com.cyvirix.kubang.frends.widget.HongBaoDetailView;

final class PanelAnimatorListener implements Animator.AnimatorListener {
	final HongBaoDetailView panel;
	final String url;

	PanelAnimatorListener(HongBaoDetailView panel, String url) {
		this.panel = panel;
		this.url = url;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.loadUrl(url);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
