/*
 * Runs on the main looper once a fade-out ends. It drops the view's drawing cache and animation,
 * then removes the view from the pool, which calls onDetachedFromWindow on a view that was
 * attached.
 */
package com.cyvirix.danmu;

class RemoveViewTask implements Runnable {
	final DanmuAnimatorListener listener;

	RemoveViewTask(DanmuAnimatorListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.destroyDrawingCache();
		listener.view.clearAnimation();
		listener.parent.removeView(listener.view);
	}
}
