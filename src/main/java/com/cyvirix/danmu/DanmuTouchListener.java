/*
 * Returns false for every event, so touches on a danmu bubble go on to that view's own
 * onTouchEvent.
 */
package com.cyvirix.danmu;

import android.view.MotionEvent;
import android.view.View;

class DanmuTouchListener implements View.OnTouchListener {
	final DanmuHandler handler;

	DanmuTouchListener(DanmuHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
