/*
 * Shows a nearby-shop list fragment in select mode inside this screen's container and holds a
 * location service that is stopped when the screen is destroyed.
 */
package com.cyvirix.search;

import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.fragment.NearShopFragment;

import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.FragmentUtils;

public class SelectShopActivity extends BaseActivity {

	private NearShopFragment mNearShopfragment;
	private LocationService locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_shop);
		// Created here so that onDestroy always has a non-null client to stop.
		locationClient = new LocationService(this);
		mNearShopfragment = NearShopFragment.newInstance(ShopListMode.MODE_SELECT);
		FragmentUtils.showFragment(this, R.id.fragment_container,
				mNearShopfragment, false);
	}

	@Override
	protected void onDestroy() {
		// Any exception from stopping is caught and printed, so that super.onDestroy still runs.
		try {
			locationClient.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
