/*
 * Starts the fragment's three button animations just before the next draw, then removes the
 * fragment's shared listener from all three buttons so the animations start once.
 */
package com.drarinor;

import android.view.ViewTreeObserver;

class FragmentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	 final TTDrariNorFragment fragment;
	 FragmentPreDrawListener(TTDrariNorFragment fragment){
		 this.fragment =fragment;
	 }

		@Override
		public boolean onPreDraw() {
			if (fragment.leftAnimation != null) {
				fragment.leftAnimation.start();
				fragment.centerAnimation.start();
				fragment.rightAnimation.start();

				fragment.rightButton.getViewTreeObserver().removeOnPreDrawListener(fragment.preDrawListener);
				fragment.leftButton.getViewTreeObserver().removeOnPreDrawListener(fragment.preDrawListener);
				fragment.centerButton.getViewTreeObserver().removeOnPreDrawListener(fragment.preDrawListener);
			}
			// Returning true lets the frame draw; while leftAnimation is null nothing starts and
			// the listener stays registered.
			return true;
		}
	}
