/*
 * The click listener that instantiateItem puts on each banner image, holding the adapter that
 * created it.
 */
package com.cyvirix.choufan.hoder;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
		final private HomePictureHolder.MyPagerAdapter adapter;
		ImageClickListener(HomePictureHolder.MyPagerAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View view) {

		}
	}
