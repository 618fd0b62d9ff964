/*
 * Header view that shows banners from the server in a ViewPager, with a row of indicator dots and
 * optional auto-scrolling. loadBanners stops auto-play and queues a Volley request whose listeners
 * receive this view. While autoPlaying is set, a Handler posts the scroll task after 3000 ms. Page
 * callbacks keep the selected dot in step and, once scrolling stops, jump from a copy page to the
 * matching real page. initViews runs from onFinishInflate, before the other methods use the child
 * views.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.weibo.model2.Banner;

import java.util.List;

public class WeiboBannerView extends LinearLayout implements OnPageChangeListener {
	private LinearLayout dotsLayout;
	ViewPager viewPager;
	View headerView;
	List<Banner> bannerItems;
	WeibBannerViewPagerAdaper pagerAdapter;
	int selectedIndex;
	
	public WeiboBannerView(Context context) {
		super(context);
	}

	public WeiboBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * The three child ids must be present in this view's inflated layout.
	 */
	public void initViews() {
		headerView = findViewById(R.id.weiboDetailView);
		viewPager = (ViewPager) findViewById(R.id.imagePager);
		dotsLayout = (LinearLayout)findViewById(R.id.imageDots);

		viewPager.addOnPageChangeListener(this);
		
		viewPager.setOnTouchListener(new BannerTouchListener(this));
	}

	final void addDots(int count) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		dotsLayout.removeAllViews();

		// one dot per page plus hidden dots for the two wrap-around pages
		for (int i = 0; i < (count + 2); i++) {
			ImageView dot = (ImageView) inflater.inflate(R.layout.layout_tab_dot, dotsLayout, false);
			dotsLayout.addView(dot);

			// Dots 0 and count+1 match the copy pages and stay GONE; for example, count 3 gives 5
			// dots, with dots 1 to 3 shown.
			if (i == 0 || i == (count + 1)) {
				dot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dot indices line up with pager positions because addDots adds a hidden dot for each copy
	 * page.
	 */
	private void setCurrentDot(int position) {
		int dotCount = dotsLayout.getChildCount();
		for (int idx = 0; idx < dotCount; idx++) {
			ImageView dot = (ImageView) dotsLayout.getChildAt(idx);
			if (idx == position) {
				dot.setSelected(true);
			}
			else {
				dot.setSelected(false);
			}
		}
	}

	private Handler handler = new Handler();
	private Runnable scrollTask = new BannerAutoScrollTask(this);
	private boolean autoPlaying;

	public void startAutoPlay() {
		// With one banner or none there is nothing to rotate, so the dots are hidden and no scroll
		// task is posted.
		if(bannerItems!=null&&bannerItems.size()>1){ 
			autoPlaying = true;
			dotsLayout.setVisibility(View.VISIBLE);
			scheduleNext();
		}else{
			dotsLayout.setVisibility(View.GONE);
		}
	}

	public void stopAutoPlay() {
		autoPlaying = false;
		cancelScheduled();
	}

	final void scheduleNext() {
		// Cancelling before posting means repeated calls leave at most one pending scroll task.
		cancelScheduled();
		if(autoPlaying){
			handler.postDelayed(scrollTask, 3000);
		}
	}

	private void cancelScheduled() {
		handler.removeCallbacks(scrollTask);
	}
	
	public void loadBanners(){
		// Stopping first removes any pending scroll before the new banners arrive.
		stopAutoPlay();
		com.android.volley.toolbox.StringRequest request = 
				ApiRequests.getMomentBanner(
						new BannerResponseListener(this), 
						new BannerErrorListener(this));
		RequestQueueHolder.getRequestQueue().add(request);
	}
	/**
	 * Set together with selectedIndex in onPageSelected and read when scrolling settles.
	 */
	int currentIndex;
	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
    }

	@Override
	public void onPageSelected(int pos) {
		setCurrentDot(pos);
		selectedIndex = pos;
		currentIndex = pos;
    	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// jump from the wrap-around copies to the real first/last page
		if(state==ViewPager.SCROLL_STATE_IDLE){
			// Example with 3 banners (5 pages): settling on page 4, the copy of the first, jumps
			// to page 1, and settling on page 0 jumps to page 3, both without animation.
			if(currentIndex==viewPager.getAdapter().getCount()-1){
				viewPager.setCurrentItem(1, false);
			}else if(currentIndex==0){
				viewPager.setCurrentItem(viewPager.getAdapter().getCount()-2, false);
			};
		}
	}
}
