/*
 * Builds a fixed-height banner: a ViewPager of images fills a RelativeLayout, and an IndicatorView
 * sits in the bottom-right corner. bindView sets the indicator count and starts the pager deep
 * inside an almost endless page range, so any page index maps to an image by taking it modulo the
 * list size. An AutoScrollTask moves the pager on a timer, and HomePictureTouchListener pauses it
 * while the pager is touched. Page changes reach the indicator through onPageSelected, and the
 * adapter keeps removed ImageViews to reuse for later pages.
 */
package com.cyvirix.choufan.hoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvirix.choufan.view.IndicatorView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.my.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏
 */
@SuppressLint("ClickableViewAccessibility")
public class HomePictureHolder extends BaseHolder<List<String>> implements
		OnPageChangeListener, OnClickListener {

	private RelativeLayout layout;
	/**
	 * Package-private so that AutoScrollTask can read and move the current page.
	 */
	ViewPager pager;
	private MyPagerAdapter adapter;
	private IndicatorView indicator;
	private ImageView deleteButton;
	/**
	 * Created in createView, so bindView and the touch listener need createView to have run first.
	 */
	AutoScrollTask autoScrollTask;
	/**
	 * onClick sends its broadcast through this context, so a caller must set it before that click
	 * happens.
	 */
	public Context context;
	@Override
	public View createView() {
		layout = new RelativeLayout(AndroidUtils.getContext());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AndroidUtils.getDimensionPixelSize2(R.dimen.ad_height));
		layout.setLayoutParams(layoutParams);

		pager = new ViewPager(AndroidUtils.getContext());
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pager.setLayoutParams(pagerParams);

		adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);
		indicator = new IndicatorView(AndroidUtils.getContext());
		indicator.setInterval(5);
		indicator.setIndicatorDrawable(AndroidUtils.getDrawable2(R.drawable.feedback_bg));
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorParams.setMargins(0, 0, 20, 20); //四个参数按顺序分别是左上右下

		indicator.setLayoutParams(indicatorParams);
		indicator.setSelection(0);
		deleteButton = new ImageView(AndroidUtils.getContext());
		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		deleteButton.setImageResource(R.drawable.linksoho_delete);
		deleteButton.setLayoutParams(deleteParams);
		deleteButton.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		layout.addView(pager);
		layout.addView(indicator);
		// Only one task exists per holder; touch and bind code start and stop this same instance.
		autoScrollTask = new AutoScrollTask(HomePictureHolder.this);
		pager.setOnTouchListener(new HomePictureTouchListener(this));
		return layout;
	}

	@Override
	public void bindView() {
		List<String> list=getData();
		indicator.setCount(list.size());
		// Starting at size*1000 leaves room to swipe backwards. With 3 images the pager opens at
		// 3000, and 3000 % 3 = 0, so the first image and indicator dot line up. The list must be
		// non-empty, because other methods divide by its size.
		pager.setCurrentItem(list.size() * 1000, false);
		autoScrollTask.start();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Maps the page to a dot index: page 3004 with 3 images selects dot 1.
		indicator.setSelection(position % getData().size());
	}

	@Override
	public void onClick(View view) {
		if (view == deleteButton) {
			Intent intent = new Intent();
			intent.putExtra("detele", true);
			context.sendBroadcast(intent);
		}
	}

	class MyPagerAdapter extends PagerAdapter
	{
		List<ImageView> recycledViews;

		public MyPagerAdapter() {
			recycledViews = new ArrayList<ImageView>();
		}

		@Override
		public int getCount() {
			// Reports the largest int so the pager never reaches an end; instantiateItem picks the
			// real image by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null && object instanceof ImageView)
			{
				ImageView iv = (ImageView) object;
				container.removeView(iv);
				// Keeps the removed view so instantiateItem can reuse it instead of creating a new
				// one.
				recycledViews.add(iv);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView iv;
			if (recycledViews.size() > 0)
			{
				// Takes a view from the pool; it already has FIT_XY from when it was first
				// created.
				iv = recycledViews.remove(0);
			}
			else
			{
				iv = new ImageView(AndroidUtils.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// Turns the huge pager index into a list index, e.g. 3005 % 3 = 2.
			position = position % getData().size();
			ImageLoader.displayDrawable(getData().get(position), iv, null) ;
			// A fresh listener is set each time, so a reused view gets the current adapter.
			iv.setOnClickListener(new ImageClickListener(this));
			container.addView(iv, 0);
			return iv;
		}
	}

}
