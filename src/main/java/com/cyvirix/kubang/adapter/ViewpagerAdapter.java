/*
 * PagerAdapter over a private list of views. instantiateItem adds the stored view with full width
 * and a fixed height of 100 pixels, and returns the view as its key, which isViewFromObject
 * matches by identity. destroyItem removes that view and only prints any exception.
 */
package com.cyvirix.kubang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {

	private List<View> views = new ArrayList<View>();

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(android.view.ViewGroup container, int position,
			java.lang.Object object) {
		try {
			container.removeView((View) object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 100);
		container.addView(view, layoutParams);
		return view;
	}

}
