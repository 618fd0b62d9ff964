/*
 * PagerAdapter over a private list of FrameLayout pages that uses the older callbacks taking a
 * View container. instantiateItem puts the stored page at child index 0 of the container and
 * returns the page itself as the key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same stored page by position. getCount is the size of the list.
 */
package com.cyvirix.kubang.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class MyViewPagerAdapter extends PagerAdapter {

	private ArrayList<FrameLayout> pageViews = new ArrayList<FrameLayout>();

	@Override
	public Object instantiateItem(View container, int position) {
		return this.addPage(container, position);
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public FrameLayout addPage(View container, int pageIndex) {
		Log.d("k", "instantiateItem");
		// Indexes the stored list directly, so the position must be below getCount.
		FrameLayout page = pageViews.get(pageIndex);
		((ViewGroup) container).addView(page, 0);
		return pageViews.get(pageIndex);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		Log.d("k", "restoreState");
	}

	@Override
	public Parcelable saveState() {
		Log.d("k", "saveState");
		// No pager state is saved, and restoreState only logs.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		Log.d("k", "startUpdate");
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView(pageViews.get(position));
	}

}
