/*
 * Feeds the rob pager one page view per RobData entry and reuses views the pager discards.
 * instantiateItem takes a pooled view or inflates one sized to the fragment's pageWidth, sets its
 * id to its position and binds the data; destroyItem resets the id and pools the view. That id
 * scheme is what lets findPageView find the page shown at a pager index.
 */
package com.cyvirix.drarinor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cs.config.ConfigHolder;
import com.cs.config.GuideType;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.RobData;
import com.cyvirix.drarinor.views.RobItemView;

import java.util.ArrayList;
import java.util.List;

class AllowanceAdapter extends PagerAdapter {

	final DrariNorFragment fragment;
	/**
	 * Views handed back by destroyItem; obtainRecycledView takes the oldest first and returns null
	 * when the pool is empty, so instantiateItem then inflates a new one.
	 */
	private List<View> recycledViews;
	private ArrayList<RobData> items;

	public AllowanceAdapter(DrariNorFragment baseFrament,
			ArrayList<RobData> listData) {
		fragment = baseFrament;
		items = listData;
		recycledViews = new ArrayList<View>();
	}

	private void recycleView(View view) {
		recycledViews.add(view);
	}

	private View obtainRecycledView() {
		if (!recycledViews.isEmpty()) {
			return recycledViews.remove(0);
		}
		return null;
	}

	public View findPageView(int index) {
		// Relies on instantiateItem setting each page view's id to its position, so index 2 finds
		// the view bound to items.get(2) while that page is attached.
		return fragment.robPager.findViewById(index);
	}

	public ArrayList<RobData> getItems() {
		return items;
	}

	public void setItems(ArrayList<RobData> items) {
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			View view = (View) object;
			// Clearing the id before pooling stops findPageView from matching a detached view by
			// its old position.
			view.setId(-1);
			container.removeView(view);
			recycleView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so replaced
		// items are rebound.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RobItemView itemLayout = (RobItemView) obtainRecycledView();
		if (itemLayout == null) {
			itemLayout = (RobItemView) View.inflate(fragment.getActivity(),
					R.layout.fragment_rob_list_item_fixed, null);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = fragment.pageWidth;
			params.height = ViewPager.LayoutParams.WRAP_CONTENT;
			itemLayout.setLayoutParams(params);
			itemLayout.setRobListener(fragment);
			itemLayout.setAvatarBg(fragment.avatarBg);
			// Only a freshly inflated first page registers for the guide; a recycled view skips
			// this whole block.
			if (position == 0 && ConfigHolder.shouldShow(GuideType.ROB)) {
				fragment.waitForLayout(itemLayout.findViewById(R.id.rob_btn));
			}
		}
		try {
			itemLayout.setId(position);
			itemLayout.setViewPosition(position);
			itemLayout.setRobData(items.get(position));
			container.addView(itemLayout);
			itemLayout.clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
