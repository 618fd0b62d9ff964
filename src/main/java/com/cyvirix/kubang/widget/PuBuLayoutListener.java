/*
 * Waits for the view's first layout, when its size is known. It then gives the view a BeanRenderer
 * that covers its whole area and starts a PuBuThread for it.
 */
package com.cyvirix.kubang.widget;

import android.graphics.RectF;
import android.os.Build;
import android.view.ViewTreeObserver;

class PuBuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PuBuView view;

	PuBuLayoutListener(PuBuView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		int width = view.getWidth();
		int height = view.getHeight();

		// The bounds start at the view's own origin. For example, a 720x400 view gives
		// (0,0)-(720,400).
		RectF bounds = new RectF(0, 0, width, height);
		view.drawer = new BeanRenderer(view.getContext(), bounds);
		view.callback = new PuBuThread(view);
		view.callback.start();
		// Chooses the removal method by SDK level. Removing the listener stops later layouts from
		// creating another renderer and thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
