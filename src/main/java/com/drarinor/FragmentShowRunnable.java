/*
 * Runnable that, when run, makes the fragment's emoji pager visible; it keeps the fragment it acts
 * on.
 */
package com.drarinor;

import android.view.View;

class FragmentShowRunnable implements Runnable {
    final TTDrariNorFragment fragment;
    FragmentShowRunnable(TTDrariNorFragment fragment){
	 this.fragment =fragment;
 }
		@Override
		public void run() {
			fragment.emojiPager.setVisibility(View.VISIBLE);
		}
     
	}
