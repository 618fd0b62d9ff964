/*
 * Displays a horizontally paged banner of image URLs with a row of indicator dots and advances it
 * on a timer. setImageList inflates one dot per URL, selects the first, hands the URLs and
 * callback to the adapter and schedules the first advance 3000 ms later. The page-change listener
 * keeps currentPage and the dots in step, reports each new page to the callback and restarts the
 * delay whenever paging comes to rest. The adapter creates or reuses ImageViews for pages and
 * leaves the actual loading of each URL to the callback.
 */
package com.drarinor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {

	/** 上下文. */
	private Context context;

	// 轮播控件
		ViewPager viewPager = null;
		/**
		 * Holds only the most recently inflated dot; the full set is kept in indicators.
		 */
		private ImageView indicatorView = null;

		// 图片滚动当前图片下标
		int currentPage = 0;
		/**
		 * Shared with the adapter; onPageSelected calls it directly, so it has to be assigned by
		 * setImageList before any page is selected.
		 */
		ImageCycleCallback listener;
		private ImageCycleAdapter adapter;
		// @描述：装ImageView数组
		ImageView[] indicators = null;

		private ViewGroup indicatorContainer;

	private float density;

	private int offsetX;

	private int offsetY;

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
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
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
		// Clearing first makes a repeat call replace the dots rather than append, e.g. 3 URLs
		// followed by 2 URLs leaves 2 dots.
		indicatorContainer.removeAllViews();
		// 将圆点ImageView数组的长度初始化为广告条数量
		final int indicatorCount = imageUrls.size();
		indicators = new ImageView[indicatorCount];
		for (int i = 0; i < indicatorCount; i++) {
			indicatorView = (ImageView) inflater.inflate(
					R.layout.three_ad_layout_indicator,
					indicatorContainer, false);
			indicators[i] = indicatorView;
			// Dot 0 starts selected to match the pager's initial page 0.
			if (i == 0) {
				indicators[i].setSelected(true);
			} else {
				indicators[i].setSelected(false);
			}
			indicatorContainer.addView(indicators[i]);
		}

		// The adapter copies imageUrls into its own list, so later edits to the caller's list do
		// not change the pages.
		adapter = new ImageCycleAdapter(this, context, imageUrls, listener);
		this.listener = listener;
		viewPager.setAdapter(adapter);

		scheduleNext();
	}

	public void startCycle() {
		scheduleNext();
	}

	// 新建Runnable用于处理轮播功能
	private Handler handler = new Handler();
	private Runnable cycleTask = new ImageCycleRunnable(this);

	/**
	 * Removing any pending task before posting keeps at most one advance queued, so repeated calls
	 * reset the 3000 ms wait instead of stacking extra advances.
	 */
	final void scheduleNext() {
		stopCycle();
		handler.postDelayed(cycleTask, 3000L);
	}

	public void stopCycle() {
		handler.removeCallbacks(cycleTask);
	}

	static final class GuidePageChangeListener implements OnPageChangeListener {
		final ImageCycleView imageCycleView;

		GuidePageChangeListener(ImageCycleView imageCycleView) {
			this.imageCycleView = imageCycleView;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
				// Once paging settles, the timer restarts so the next advance comes a full 3 seconds
				// later.
				case ViewPager.SCROLL_STATE_IDLE:
					imageCycleView.scheduleNext();
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The dot loop selects exactly one dot; for position 2 of 4, dots 0, 1 and 3 are
			// cleared and dot 2 is selected.
			imageCycleView.currentPage = position;

			imageCycleView.listener.onPageChanged(position);

			for (int k = 0; k < imageCycleView.indicators.length; k++) {
				if (position != k)
					imageCycleView.indicators[k].setSelected(false);
				else
					imageCycleView.indicators[k].setSelected(true);
			}
		}
	}

	static class ImageCycleAdapter extends PagerAdapter {
		final ImageCycleView imageCycleView;
		private Context context;
		private ArrayList<String> imageUrls;
		ImageCycleCallback listener;
		private ArrayList<ImageView> recycledViews;

		public ImageCycleAdapter(ImageCycleView imageCycleView, Context context, ArrayList<String> imgUrls, ImageCycleCallback imageCycleCallback) {
			super();
			this.imageCycleView = imageCycleView;
			imageUrls = new ArrayList<String>();
			this.context = context;
			imageUrls.addAll(imgUrls);
			listener = imageCycleCallback;
			recycledViews = new ArrayList<ImageView>();
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup viewGroup, int position) {
			String imgUrl = imageUrls.get(position);

			ImageView imageView = null;
			// A new view gets a minimum size of the screen width by a third of it, e.g. 1080 px
			// gives a 360 px minimum height; the cast requires the context to be an Activity.
			if (recycledViews.isEmpty()) {
				imageView = new ImageView(context);

				int screenWidth = AppUtils.getScreenWidth((Activity) context);
				imageView.setMinimumWidth(screenWidth);
				imageView.setMinimumHeight(screenWidth / 3);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageView = recycledViews.remove(0);
			}

			// A reused view gets a fresh listener and tag here, replacing those from the page it
			// showed before.
			imageView.setOnClickListener(new ImageCycleClickListener(this, position));
			imageView.setTag(imgUrl);
			viewGroup.addView(imageView);
			listener.loadImage(imgUrl, imageView);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			container.removeView(view);
			// Views removed from the pager are kept for instantiateItem to take back from the
			// front of this list.
			recycledViews.add(view);
		}

	}
}
