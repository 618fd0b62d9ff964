/*
 * Handles taps and image loading for the banner carousel that LoadActivitiesTask fills. A tap at a
 * given position looks up the banner at that index in the same response list whose image URLs were
 * given to the carousel. That banner's content goes to PushActionHandler as JsParams, but only
 * when the content is non-empty and AppUtils.requireLogin returns true. Images load through
 * ImageLoader with a fallback drawable.
 */
package com.cyvirix.takeallowance.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.ImageCycleCallback;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ActivityBanner;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PushActionHandler;
import com.cyvirix.kubang.views.JsParams;

import java.util.List;

 class BannerListener implements ImageCycleCallback {
	final LoadActivitiesTask task;
	final ResponseHolder result;

	 BannerListener(LoadActivitiesTask loadactivitiestask, ResponseHolder responseholder) {
		task=loadactivitiestask;
		result=responseholder;
	}

	@Override
	public void onItemClick(int position, View view) {
		// The position indexes result.data directly. This only lines up because showActivities
		// builds the carousel's URL list from result.data in the same order.
		ActivityBanner banner= (ActivityBanner)((List)result.data).get(position);
		String bannerContent=banner.getBannerContent();
		// The && short-circuits, so a banner with empty content never reaches the login check.
		if (!TextUtils.isEmpty(bannerContent) && AppUtils.requireLogin(task.owner.activity, null)) {
			PushActionHandler.handleAction(task.owner.activity, new JsParams(bannerContent));
		}
	}

	@Override
	public void onPageChanged(int position) {
		/**
		 * page change callback
		 */
	}

	@Override
	public void loadImage(String url, ImageView imageView) {
		ImageLoader.displayWithFallback(url, imageView,
				R.drawable.survey_default);

	}
}
