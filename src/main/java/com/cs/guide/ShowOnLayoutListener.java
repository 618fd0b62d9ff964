/*
 * Waits until a deferred target view is visible and has a width. Then it adds the view as a plain
 * guide item and shows the dialog if needed. It stays registered, running on every layout pass,
 * until that happens.
 */
package com.cs.guide;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ShowOnLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final GuideDialog guide;
	final View target;
	final int offset;
	final View.OnClickListener listener;
	final String text;

	ShowOnLayoutListener(GuideDialog guide, View v, int offset,
			View.OnClickListener listener, String text) {
		this.guide = guide;
		target = v;
		this.offset = offset;
		this.listener = listener;
		this.text = text;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		try {
			// Only after a successful add is the listener removed, so a view that never appears
			// keeps this check running.
			if (target.isShown() && target.getWidth() > 0){
					guide.guide.addItem(target, offset, listener, text);
					if (!guide.isShowing())
						guide.show();
				// The removal method was renamed at API 16, so the version decides which one
				// exists.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					target.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this); // implemented in
																	// API 16
				} else {
					target.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this); // deprecated in
																	// API 16
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
