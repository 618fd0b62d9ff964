/*
 * Pauses the holder's auto-scroll when a finger goes down on the pager and restarts it on release
 * or cancel. Returning false leaves the event to the ViewPager, so swiping still works.
 */
package com.cyvirix.choufan.hoder;

import android.view.MotionEvent;
import android.view.View;

final class HomePictureTouchListener implements View.OnTouchListener {
	final HomePictureHolder holder;

	HomePictureTouchListener(HomePictureHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		if(me.getAction() == MotionEvent.ACTION_DOWN) {
			holder.autoScrollTask.stop();
		} else if(me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_CANCEL) {
			holder.autoScrollTask.start();
		}
		return false;
	}
}
