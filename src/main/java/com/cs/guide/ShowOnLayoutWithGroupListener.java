/*
 * Deferred form of addTargetToGroup. On each layout pass it checks whether the target is visible
 * and has a width. Once it is, the listener adds the target to its group, shows the dialog if
 * needed and unregisters itself.
 */
package com.cs.guide;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ShowOnLayoutWithGroupListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final GuideDialog guide;
	final View target;
	final int offset;
	final View.OnClickListener listener;
	final String text;
	final int groupId;

	ShowOnLayoutWithGroupListener(GuideDialog guide, View v, int offset,
			View.OnClickListener listener, String text, int groupId) {
		this.guide = guide;
		target = v;
		this.offset = offset;
		this.listener = listener;
		this.text = text;
		this.groupId = groupId;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		try {
			//used for addTargetToGroup
			if (target.isShown() && target.getWidth() > 0){
				// Adding a late group re-sorts the groups, so a lower groupId arriving later
				// becomes the group that is shown.
				guide.guide.addItemToGroup(target, offset, listener, text,groupId);
				if (!guide.isShowing())
					guide.show();
				// Chooses between the API 16 removal method and the older deprecated name.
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
