package com.cyvirix.kubang.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvirix.kubang.R;

import java.util.List;

/**
 * The page count comes from views, but each page's image is indexed into NewGuideActivity.pics.
 * The list must therefore be no longer than pics, or instantiateItem goes out of bounds.
 */
public class NewGuideActivity$MyPagerAdapter extends PagerAdapter {

	private List<View> views;
	final NewGuideActivity activity;

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public NewGuideActivity$MyPagerAdapter(NewGuideActivity activity, List<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated without a parent and added to the container by hand. The same view
		// object is returned as the key that isViewFromObject compares against.
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cash_len_guide_item, null);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_iv);
		imageView.setImageResource(NewGuideActivity.pics[position]);
		View btn_guide_enter = view.findViewById(R.id.btn_guide_enter);
		// Only the last page shows the enter button and gets its click listener.
		if (NewGuideActivity.pics.length - 1 == position) {
			btn_guide_enter.setVisibility(View.VISIBLE);
			btn_guide_enter.setOnClickListener(new GuideEnterClickListener(this));
		} else {
			btn_guide_enter.setVisibility(View.GONE);
		}
		container.addView(view);
		return view;
	}
}
