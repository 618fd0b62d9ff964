/*
 * Animation callback that holds the fragment; its onAnimation body is empty, so each event it
 * receives is ignored.
 */
package com.drarinor;

import android.view.animation.Animation;

import com.cyvirix.kubang.callback.AnimationCallback;

class FragmentAnimationListener implements AnimationCallback {
    final TTDrariNorFragment fragment;
    FragmentAnimationListener(TTDrariNorFragment fragment){
	 this.fragment =fragment;
 }
		 

		@Override
		public void onAnimation(Animation animation) {
		}
     
	}
