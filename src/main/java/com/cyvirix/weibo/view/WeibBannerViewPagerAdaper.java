/*
 * Pager adapter for the banner carousel. It keeps the banners with a copy of the last one
 * prepended and a copy of the first one appended, so positions 1 to size are the real banners.
 * ImageViews removed in destroyItem go into a pool that instantiateItem reuses, and each page
 * shows its banner's icon and gets a click listener for that banner.
 */
package com.cyvirix.weibo.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.weibo.model2.Banner;

import java.util.ArrayList;
import java.util.List;

class WeibBannerViewPagerAdaper extends PagerAdapter {
        private List<Banner> items = new ArrayList<Banner>();
        private ArrayList<ImageView> recycledViews;
        final WeiboBannerView banner;
        public WeibBannerViewPagerAdaper(WeiboBannerView banner,List<Banner> items) {
          super();
          this.banner = banner;
          // The list passed in must hold at least one banner, because the next lines read its
          // first and last element.
          this.items.addAll(items);
          this.recycledViews = new ArrayList<ImageView>();
          
          // copies of the last and first item at both ends allow endless paging
          this.items.add(0, items.get(items.size()-1));
          this.items.add(items.get(0));
        }

        @Override
        public int getCount() {
        	return (items == null) ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
          return view == obj;
        }

        @Override
        public int getItemPosition(Object obj) {
          return super.getItemPosition(obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object obj) {
	  	final ImageView imageView = (ImageView) obj;
	  	container.removeView(imageView);
          	// Pooled views are reused before any new ImageView is created.
          	this.recycledViews.add(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
	  	final Banner item = items.get(pos);
	  	ImageView imageView;
	  	if (recycledViews.isEmpty()) {
	  		imageView = new ImageView(banner.getContext());
	    	imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    }
	    else {
	    	// A reused view gets a new listener and image below, so it shows the new banner.
	    	imageView = recycledViews.remove(0);
	    }
	  	
		imageView.setOnClickListener(new BannerItemClickListener(this,item));
		container.addView(imageView);
		ImageLoader.displayWithFallback(item.getIcon(), imageView, R.drawable.recommend_banner_defaultbg);
		return imageView;
        }
}
