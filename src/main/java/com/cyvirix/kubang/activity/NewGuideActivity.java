/*
 * Guide pager. It shows one image per entry of pics in a ViewPager, with a row of dots that
 * follows the selected page and an enter button on the last page only. MyPagerAdapter inflates
 * each page as it is needed. The placeholder views list only sets the page count. The user is
 * marked as guided as soon as the screen is created.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends Activity implements OnPageChangeListener, View.OnClickListener {
	private ViewPager vPager;
	private List<View> views;
	private MyPagerAdapter vpAdapter;
	private LinearLayout dots_container;
	/**
	 * The order of this array is the page order. Its length sets the page count, the dot count and
	 * which page gets the enter button.
	 */
	static final int pics[] = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

	/**
	 * 引导页
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_activity);
		setUpViews();
		// Marked at creation, so the guide counts as seen even if the user leaves before the last
		// page.
		AppPrefs.markGuided();
	}

	private void setUpViews() {
		vPager = (ViewPager) findViewById(R.id.vpager);
		dots_container = (LinearLayout) findViewById(R.id.dots_container);
		views = new ArrayList<View>();
		// These empty layouts are never shown; they only make getCount equal to pics.length.
		for (int i = 0; i < pics.length; i++) {
			RelativeLayout rl = new RelativeLayout(this);
			views.add(rl);
		}
		addDots(pics.length);
		vpAdapter = new MyPagerAdapter(this, views);
		vPager.setAdapter(vpAdapter);
		vPager.setOnTouchListener(new GuideTouchListener(this));
		vPager.setOnPageChangeListener(this);
		// The page-change callback does not fire for the page shown at start, so the first dot is
		// set by hand.
		setCurrentDot(0);
		vPager.setOffscreenPageLimit(1);
	}

	private void addDots(int length) {
		LayoutInflater inflate = LayoutInflater.from(this);
		// Clearing first keeps repeated calls from stacking extra dots.
		dots_container.removeAllViews();
		for (int i = 0; i < length; i++) {
			ImageView iv = (ImageView) inflate.inflate(R.layout.cash_len_dots, dots_container, false);
			dots_container.addView(iv);
		}
	}

	/**
	 * Enables only the dot at position; a position outside the dot count leaves every dot
	 * disabled.
	 */
	private void setCurrentDot(int position) {
		int len = dots_container.getChildCount();
		for (int i = 0; i < len; i++) {
			ImageView iv = (ImageView) dots_container.getChildAt(i);
			if (i == position) {
				iv.setEnabled(true);
			} else {
				iv.setEnabled(false);
			}
		}
	}

	public void startActivityWithAnimation(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page list and adapter references when the activity is destroyed.
		if (vPager != null && views != null && vpAdapter != null) {
			views.clear();
			views = null;
			vpAdapter = null;
			vPager = null;
		}
		System.gc();
	}

	@Override
	public void onClick(View v) {
		return;
	}

	/**
	 * A static class that holds the activity explicitly, because instantiateItem needs it as the
	 * inflation context.
	 */
	public static class MyPagerAdapter extends PagerAdapter {

		private List<View> views;
		final NewGuideActivity activity;

		@Override
		public int getCount() {
			// Because onDestroy clears this same list, the count falls to 0 after destroy.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public MyPagerAdapter(NewGuideActivity activity, List<View> views) {
			this.activity = activity;
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh page is inflated for each call. It is attached to the container by hand
			// below and removed again in destroyItem.
			ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cash_len_guide_item, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.iv_iv);
			// Position indexes pics directly; it stays in range because the count equals
			// pics.length.
			imageView.setImageResource(NewGuideActivity.pics[position]);
			View btn_guide_enter = view.findViewById(R.id.btn_guide_enter);
			if (NewGuideActivity.pics.length - 1 == position) {
				btn_guide_enter.setVisibility(View.VISIBLE);
				// Only the last page wires its enter button; the listener gets this adapter.
				btn_guide_enter.setOnClickListener(new GuideEnterClickListener(this));
			} else {
				btn_guide_enter.setVisibility(View.GONE);
			}
			container.addView(view);
			return view;
		}
	}
}
