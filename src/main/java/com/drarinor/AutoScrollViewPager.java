package com.drarinor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager，由AutoScrollHandler定时翻页
 */
public class AutoScrollViewPager extends ViewPager {

	/** 两次翻页之间的间隔 */
	long interval = 1500;
	/** 自动翻页和手动滑动时的滚动时间倍数 */
	double autoScrollFactor = 1.0;
	double swipeScrollFactor = 1.0;
	SpeedScroller scroller;
	private final AutoScrollHandler handler = new AutoScrollHandler(this);

	public AutoScrollViewPager(Context context) {
		super(context);
		setScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller();
	}

	/** 用SpeedScroller替换ViewPager自带的滚动器 */
	private void setScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new SpeedScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 翻到下一页，最后一页之后回到第一页 */
	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		setCurrentItem(next < adapter.getCount() ? next : 0, true);
	}

	void sendScrollMessage(long delayTimeInMills) {
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delayTimeInMills);
	}
}
