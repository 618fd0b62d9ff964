package com.cyvirix.kubang.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Page i is fragments.get(i), so the tabs and the list must keep the same order.
 */
class MyPagerAdapter extends FragmentPagerAdapter {

	final FrendsFragment fragment;

	public MyPagerAdapter(FrendsFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return fragment.fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragment.fragments.size();
	}
}
