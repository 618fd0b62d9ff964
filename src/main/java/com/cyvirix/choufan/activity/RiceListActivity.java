/*
 * Hosts a PrepareRiceFragment in R.id.ricelistcontainer under a titled top bar whose right item is
 * hidden. The fragment is given the LocationService built here, and onDestroy stops that service.
 */
package com.cyvirix.choufan.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.FragmentUtils;
import com.cyvirix.kubang.views.TopbarView;

public class RiceListActivity extends BaseActivity {

	private PrepareRiceFragment riceListFragment;
	private LocationService reLocationObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ricelist);
		super.onCreate(savedInstanceState);
		TopbarView topbar = (TopbarView) findViewById(R.id.ricelist_topbar); 
		topbar.setTitle("赢优惠排行", null);
		topbar.setRightVisibility(View.GONE,null);
		showRicelistFragment();
	}

	@Override
	protected void onDestroy() {
		try {
			if(reLocationObj!=null){
				 reLocationObj.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
		super.onDestroy();
	}

	public void showRicelistFragment() {
		try {
			// A new LocationService is built on each call, but only the first call hands one to
			// the fragment, since the fragment is created once. reLocationObj keeps the newest
			// service, and that is the one onDestroy stops.
			reLocationObj = new LocationService(this);
			if (riceListFragment == null) {
				riceListFragment = new PrepareRiceFragment();
				riceListFragment.setDataHolder(reLocationObj);
			}
			FragmentUtils.switchFragment(this, R.id.ricelistcontainer, riceListFragment, false);
		} catch (Exception e) {
		}
	}
}
