/*
 * Supplies ClosePeopleActivity's pages by reading its fragmentList and tabTitles fields on every
 * call. It keeps no copy, so each position must be a valid index in both.
 */
package com.cyvirix.contact.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ClosePeopleAdapter extends FragmentPagerAdapter {
	final ClosePeopleActivity activity;

	public ClosePeopleAdapter(ClosePeopleActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.tabTitles[position];
	}

}
