package com.drarinor;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {

	/** 上下文. */
	private Context context;

	// 轮播控件
		ViewPager viewPager = null;
		private ImageView indicatorView = null;

		// 图片滚动当前图片下标
		int currentPage = 0;
		ImageCycleCallback listener;
		private ImageCycleView$ImageCycleAdapter adapter;
		// @描述：装ImageView数组
		ImageView[] indicators = null;

		private ViewGroup indicatorContainer;

	private float density;

	private int offsetX;

	private int offsetY;

	/**
	 * Only the XML constructor inflates the layout; with this one viewPager and indicatorContainer
	 * stay null.
	 */
	public ImageCycleView(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.three_ad_layout, this);

		// 轮播控件
		viewPager = (ViewPager) findViewById(R.id.base_viewPager);
		viewPager.setOnPageChangeListener(new ImageCycleView$GuidePageChangeListener(this));
		viewPager.setOnTouchListener(new ImageCycleTouchListener(this));
		indicatorContainer = (ViewGroup) findViewById(R.id.indicators_container);
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setImageList(ArrayList<String> imageUrls,
			ImageCycleCallback listener) {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		// Clear the old dots so repeated calls do not stack indicators.
		indicatorContainer.removeAllViews();
		// 将圆点ImageView数组的长度初始化为广告条数量
		final int indicatorCount = imageUrls.size();
		// One dot per URL; an empty list leaves no dots.
		indicators = new ImageView[indicatorCount];
		for (int i = 0; i < indicatorCount; i++) {
			indicatorView = (ImageView) inflater.inflate(
					R.layout.three_ad_layout_indicator,
					indicatorContainer, false);
			indicators[i] = indicatorView;
			if (i == 0) {
				// The first dot starts selected to match page 0, shown after setAdapter.
				indicators[i].setSelected(true);
			} else {
				indicators[i].setSelected(false);
			}
			indicatorContainer.addView(indicators[i]);
		}

		adapter = new ImageCycleView$ImageCycleAdapter(this, context, imageUrls, listener);
		this.listener = listener;
		viewPager.setAdapter(adapter);

		// Starts the 3 second wait before the first automatic advance.
		scheduleNext();
	}

	public void startCycle() {
		scheduleNext();
	}

	// 新建Runnable用于处理轮播功能
	private Handler handler = new Handler();
	private Runnable cycleTask = new ImageCycleRunnable(this);

	/**
	 * Removing before posting keeps at most one cycleTask pending, so repeated calls restart the
	 * 3000 ms delay instead of queueing extra advances.
	 */
	final void scheduleNext() {
		stopCycle();
		handler.postDelayed(cycleTask, 3000L);
	}

	public void stopCycle() {
		handler.removeCallbacks(cycleTask);
	}

}
