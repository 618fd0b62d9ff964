package com.cyvirix.kubang.utils;

import android.animation.Animator;

import com.cyvirix.kubang.frends.widget.HongBaoDetailView;

final class PanelAnimatorListener implements Animator.AnimatorListener {
	final HongBaoDetailView panel;
	final String tag;

	PanelAnimatorListener(HongBaoDetailView panel, String push_url) {
		this.panel = panel;
		this.tag = push_url;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	/**
	 * The page is loaded only once the panel's animation ends, not when it starts.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		panel.loadUrl(tag);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
