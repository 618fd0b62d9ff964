/*
 * Restarts the nearby-shop load through the fragment each time the clicked view is tapped.
 */
package com.cyvirix.kubang.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final NearShopFragment fragment;
	
	RetryClickListener(NearShopFragment nearShopFragment) {

		fragment = nearShopFragment;
	}

	@Override
	public void onClick(View v) {

		fragment.loadShops();
	}

}
