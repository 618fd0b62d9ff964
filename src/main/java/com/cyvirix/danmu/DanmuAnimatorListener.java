/*
 * Callback attached to the fade-out phase of DefaultDanmuAnimator. It raises the animator's
 * runningCount when the fade-out starts and lowers it when the fade-out ends. On end it also posts
 * a RemoveViewTask, which detaches the finished view from its parent.
 */
package com.cyvirix.danmu;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

class DanmuAnimatorListener implements Animator.AnimatorListener {
	final DefaultDanmuAnimator animator;
	final View view;
	final ViewGroup parent;

	DanmuAnimatorListener(DefaultDanmuAnimator animator, View view, ViewGroup parent) {
		this.animator = animator;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		animator.runningCount.incrementAndGet();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The removal is posted to the animator's main-looper handler, so it runs on the main
		// thread after this callback returns, not while the animator is still dispatching.
		animator.mainHandler.post(new RemoveViewTask(this));
		animator.runningCount.decrementAndGet();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
