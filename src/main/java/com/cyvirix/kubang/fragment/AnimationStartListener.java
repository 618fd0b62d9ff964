/*
 * Starts the placeholder image's frame animation just before each draw of the fragment's view
 * tree, printing and swallowing any failure.
 */
package com.cyvirix.kubang.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class AnimationStartListener implements ViewTreeObserver.OnPreDrawListener {

	final NearShopFragment fragment;
	
	AnimationStartListener(NearShopFragment nearShopFragment) {

		fragment = nearShopFragment;
	}

	@Override
	public boolean onPreDraw() {

		try {
			((AnimationDrawable) fragment.placeholderView.getDrawable()).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returning true lets the current draw go ahead.
		return true;
	}

}
