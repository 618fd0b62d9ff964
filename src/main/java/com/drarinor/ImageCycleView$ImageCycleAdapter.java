package com.drarinor;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

class ImageCycleView$ImageCycleAdapter extends PagerAdapter {
    final ImageCycleView imageCycleView;
    private Context context;
    private ArrayList<String> imageUrls;
    ImageCycleCallback listener;
    private ArrayList<ImageView> recycledViews;

    public ImageCycleView$ImageCycleAdapter(ImageCycleView imageCycleView, Context context, ArrayList<String> imgUrls, ImageCycleCallback imageCycleCallback) {
        super();
        this.imageCycleView = imageCycleView;
        // The URLs are copied so later edits to the caller's list cannot change getCount behind
        // the ViewPager.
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
        // Each page's key object is its ImageView itself.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        String imgUrl = imageUrls.get(position);

        ImageView imageView = null;
        // Views released in destroyItem are reused; only newly created views get sizing and scale
        // setup.
        if (recycledViews.isEmpty()) {
            imageView = new ImageView(context);

            // context must be an Activity or this cast throws. Minimum height is a third of the
            // screen width, e.g. 1080 px wide gives 360 px.
            int scrrenWidth = AppUtils.getScreenWidth((Activity) context);
            imageView.setMinimumWidth(scrrenWidth);
            imageView.setMinimumHeight(scrrenWidth / 3);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = recycledViews.remove(0);
        }

        // The listener and tag are reset on every call because a recycled view still holds the
        // previous page's position and URL.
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
        // Kept for reuse by the next instantiateItem.
        recycledViews.add(view);
    }

}
